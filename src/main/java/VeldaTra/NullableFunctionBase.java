package VeldaTra;

/**
 * A function applied to an input value that is called with a null input too.
 */
public abstract class NullableFunctionBase extends ScalarFunctionBase {
}
