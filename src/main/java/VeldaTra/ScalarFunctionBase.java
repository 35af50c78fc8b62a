package VeldaTra;

/**
 * A function applied to an input value, with further arguments.
 */
public abstract class ScalarFunctionBase {
	public abstract String evaluate(String value, String[] args) throws ConnectorException;
}
