package VeldaTra;

/**
 * Helpers for element values and names.
 */
public final class ValueUtils {
    private ValueUtils() {
    }

    /**
     * The value as an integer; an empty value gives 0.
     */
    public static int toInt(String value) {
        return isEmpty(value) ? 0 : Integer.parseInt(value.trim());
    }

    public static boolean isEmpty(String value) {
        return CoreUtils.isNullOrEmpty(value);
    }

    /**
     * The name without its namespace prefix.
     */
    public static String localName(String name) {
        return name.substring(name.indexOf(':') + 1);
    }

    /**
     * Whether two names match without regard to case or namespace prefix.
     */
    public static boolean namesMatch(String a, String b) {
        return a != null && b != null && localName(a).equalsIgnoreCase(localName(b));
    }

    /**
     * The error (code 1021) for an index out of range of the field.
     */
    public static ValidationException indexError(String field, int index) {
        return new ValidationException(1021, "Index " + index + " is out of range for field " + field + ".");
    }
}
