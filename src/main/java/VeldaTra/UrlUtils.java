/*
 * Decodes URL-encoded text as UTF-8, turning plus signs into spaces and percent escapes into
 * characters.
 */
package VeldaTra;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * URL helpers.
 */
public final class UrlUtils {
    private UrlUtils() {
    }

    public static String decode(String url) {
        return URLDecoder.decode(url, StandardCharsets.UTF_8);
    }
}
