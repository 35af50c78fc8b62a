/*
 * For null input it returns args[0] (or "" when there are no args); otherwise it returns args[1]
 * if present, else the input.
 */
package VeldaTra;

public class NullValueFunction extends NullableFunctionBase implements ScalarFunction{

    @Override
    public String evaluate(String value, String[] args) throws ConnectorException {
        final String out = args.length < 2 ? value : args[1]; 
        if (value == null)
        {
            return args.length < 1 ? "" : args[0];
        }
        return out;
    }
    
}
