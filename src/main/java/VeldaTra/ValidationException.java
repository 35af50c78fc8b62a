package VeldaTra;

/**
 * Unchecked error for a value or index that breaks a rule, with a numeric code.
 */
public class ValidationException extends RuntimeException {
    private final int code;

    public ValidationException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * The exception's message, or its class name when it has none.
     */
    public static String describe(Exception e) {
        return e.getMessage() != null ? e.getMessage() : e.getClass().getName();
    }
}
