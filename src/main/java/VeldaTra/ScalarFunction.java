package VeldaTra;

/**
 * Marks a scalar function. Its name is its class name without "Function", lower-cased.
 */
public interface ScalarFunction {
}
