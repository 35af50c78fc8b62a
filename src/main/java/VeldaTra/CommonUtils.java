/*
 * Static helpers for strings, booleans, Base64, message formatting, property copying and thread
 * ids. Several only delegate to CoreUtils, and the rest handle null input as each method states.
 */
package VeldaTra;

import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Base64;
import java.util.Map;

/**
 * String, property and thread helpers of the operations.
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    public static boolean isNullOrEmpty(String value) {
        return CoreUtils.isNullOrEmpty(value);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return CoreUtils.equalsIgnoreCase(a, b);
    }

    public static String getMessage(Exception e) {
        return CoreUtils.getMessage(e);
    }

    /**
     * An empty value counts like null, so defaultIfEmpty("", "JSON") gives "JSON".
     */
    public static String defaultIfEmpty(String value, String defaultValue) {
        return isNullOrEmpty(value) ? defaultValue : value;
    }

    public static boolean contains(String value, String part, boolean ignoreCase) {
        // A null value or part gives false rather than an exception.
        if (value == null || part == null) {
            return false;
        }
        return ignoreCase ? value.toLowerCase().contains(part.toLowerCase()) : value.contains(part);
    }

    /**
     * A null value gives false, but a null suffix throws; regionMatches compares the value's last
     * suffix.length() characters, so "Books.xml" with ".XML" and ignoreCase gives true.
     */
    public static boolean endsWith(String value, String suffix, boolean ignoreCase) {
        return value != null && value.length() >= suffix.length()
                && value.regionMatches(ignoreCase, value.length() - suffix.length(), suffix, 0, suffix.length());
    }

    /**
     * "true" in any case is true; a missing or blank value gives the default.
     */
    public static boolean toBoolean(String value, boolean defaultValue) {
        // The value is trimmed first, and any text other than "true" gives false, so " yes " gives
        // false rather than the default.
        return value == null || value.trim().isEmpty() ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    public static String base64Encode(String value) {
        return Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8));
    }

    public static String format(String pattern, Object... args) {
        return MessageFormat.format(pattern, args);
    }

    /**
     * Copies every value of the source into the target; an existing target value is replaced only
     * with overwrite.
     */
    public static void copyProperties(PropertyBag source, PropertyBag target, boolean overwrite) {
        for (Map.Entry<String, String> entry : source.values.entrySet()) {
            // Without overwrite, only keys for which target.get gives null are filled.
            if (overwrite || target.get(entry.getKey()) == null) {
                target.set(entry.getKey(), entry.getValue());
            }
        }
    }

    public static long currentThreadId() {
        return Thread.currentThread().getId();
    }
}
