/*
 * Offers string helpers: an emptiness check delegated to CoreUtils, and CharSequence-to-String
 * conversion.
 */
package VeldaTra;

public final class TextUtils {
    private TextUtils() {
    }

    public static boolean isEmpty(String value) {
        return CoreUtils.isNullOrEmpty(value);
    }

    public static String asString(CharSequence text) {
        return text.toString();
    }
}
