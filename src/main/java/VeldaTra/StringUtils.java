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

    /**
     * The value, or the default when the value is null or empty.
     */
    public static String orDefault(String value, String defaultValue) {
        return CommonUtils.defaultIfEmpty(value, defaultValue);
    }

    public static boolean toBoolean(String value, boolean defaultValue) {
        return CommonUtils.toBoolean(value, defaultValue);
    }

    public static boolean parseBoolean(String value, boolean defaultValue) {
        return CommonUtils.toBoolean(value, defaultValue);
    }

    /**
     * The number, or the default when the value is not one.
     */
    public static int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static String intToString(int value) {
        return String.valueOf(value);
    }

    /**
     * True for one or more digits only.
     */
    public static boolean isNumeric(String value) {
        return value != null && value.matches("\\d+");
    }

    /**
     * The value as written, trimmed; null gives "".
     */
    public static String asLiteral(String value) {
        return value == null ? "" : value.trim();
    }

    public static boolean contains(String[] values, String value) {
        return java.util.Arrays.asList(values).contains(value);
    }

    /**
     * The parts between separators; with trim, each part is trimmed and empty parts are dropped.
     */
    public static java.util.List<String> split(String value, boolean trim, String separator) {
        java.util.List<String> parts = new java.util.ArrayList<>();
        for (String part : value.split(java.util.regex.Pattern.quote(separator), -1)) {
            if (!trim) {
                parts.add(part);
            } else if (!part.trim().isEmpty()) {
                parts.add(part.trim());
            }
        }
        return parts;
    }

    public static String stackTrace(Exception e) {
        java.io.StringWriter out = new java.io.StringWriter();
        e.printStackTrace(new java.io.PrintWriter(out));
        return out.toString();
    }

    /**
     * Keeps only letters, digits and '_': "Order Details" gives "OrderDetails".
     */
    public static String simplifyName(String name) {
        return name.replaceAll("[^\\p{L}\\p{N}_]", "");
    }

    /**
     * Decodes XML-encoded name characters: "Unit_x0020_Price" gives "Unit Price".
     */
    public static String decodeXmlName(String name) {
        return java.util.regex.Pattern.compile("_x([0-9A-Fa-f]{4})_").matcher(name)
                .replaceAll(m -> String.valueOf((char) Integer.parseInt(m.group(1), 16)));
    }

    /**
     * A letter or underscore, then letters, digits and underscores.
     */
    public static boolean isIdentifier(String name) {
        return name != null && name.matches("[\\p{L}_][\\p{L}\\p{N}_]*");
    }
}
