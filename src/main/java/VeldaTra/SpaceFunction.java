/*
 * Scalar function that returns a string of spaces whose length is its single argument; for
 * example, "3" gives three spaces.
 */
package VeldaTra;

public class SpaceFunction extends BaseFunction implements ScalarFunction {
    @Override
    public String evaluate(String[] values) throws ConnectorException {
        if (values.length != 1) {
            throw ExceptionFactory.create(FunctionContext.of(this), "You must set one parameter.", new Object[0]);
        }
        if (values[0] == null) {
            return "";
        }

        int repetitions = 0;
        try {
            // Non-numeric text falls back to 0, and zero or negative counts skip the loop, so both
            // return "".
            repetitions = Integer.parseInt(values[0]);
        } catch (Exception ex) {
            repetitions = 0;
        }
        String output = "";
        while (repetitions > 0) {
            output += ' ';
            repetitions--;
        }
        return output;
    }
}
