package VeldaTra;

/**
 * Builds the coded errors of the driver's operations.
 */
public final class ErrorFactory {
    private ErrorFactory() {
    }

    public static FunctionException create(int code, ErrorCategory category, String message) {
        return new FunctionException(category.name().toLowerCase(), code, message);
    }
}
