package VeldaTra;

public class NullValueFunction extends NullableFunctionBase implements ScalarFunction{

    @Override
    public String evaluate(String arg0, String[] arg1) throws ConnectorException {
        // With a non-null input the result is args[1] if present, else the input. With a null
        // input it is args[0], or "" when args is empty.
        final String out = arg1.length < 2 ? arg0 : arg1[1]; 
        if (arg0 == null)
        {
            return arg1.length < 1 ? "" : arg1[0];
        }
        return out;
    }
    
}
