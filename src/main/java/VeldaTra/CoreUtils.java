package VeldaTra;

/**
 * String and naming helpers of the connection and the scalar functions.
 */
public final class CoreUtils {
    private CoreUtils() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean containsIgnoreCase(String value, String part) {
        return CommonUtils.contains(value, part, true);
    }

    /**
     * A function's name: its class name without "Function", lower-cased.
     */
    public static String getName(Object function) {
        return function.getClass().getSimpleName().replace("Function", "").toLowerCase();
    }

    public static String getMessage(Exception e) {
        return ValidationException.describe(e);
    }
}
