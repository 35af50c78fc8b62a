package VeldaTra;

public final class TextUtils {
    private TextUtils() {
    }

    public static boolean isEmpty(String value) {
        return CoreUtils.isNullOrEmpty(value);
    }
}
