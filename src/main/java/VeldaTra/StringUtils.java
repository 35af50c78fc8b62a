package VeldaTra;

/**
 * String helpers of the metadata builders.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return CoreUtils.equalsIgnoreCase(a, b);
    }
}
