package VeldaTra;

/**
 * A function that takes all its values as arguments.
 */
public abstract class BaseFunction {
	public abstract String evaluate(String[] args) throws ConnectorException;
}
