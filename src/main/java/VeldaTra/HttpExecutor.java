/*
 * Posts a request's body to its URL through HttpURLConnection and returns the response text,
 * storing the answered status on the request. execute takes the URL, headers and timeout from the
 * request's settings and logs both directions through the connection's logger after passing them
 * through redact. A status of 400 or more, or any I/O failure, becomes an HTTP-category
 * FunctionException.
 */
package VeldaTra;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Sends HttpRequests as POSTs and returns the response bodies.
 */
public class HttpExecutor {
    /**
     * Records the status code on the request and returns the body; a status of 400 or more throws.
     * The request and the response are logged at level 3 when the connection has a logger.
     */
    public String execute(HttpRequest request) throws FunctionException {
        HttpRequestSettings settings = request.getSettings();
        DriverLogger logger = settings.getOptions().logger();
        // The option is in seconds and HttpURLConnection wants milliseconds, so 30 becomes 30000;
        // 0 means no timeout.
        int timeout = settings.getOptions().timeoutSeconds() * 1000;
        String body = request.getBody();
        if (logger != null) {
            // The request is logged before connecting, so it appears even when the connection then
            // fails.
            logger.logAtLevel(3, "POST " + settings.getUrl() + " " + redact(body, settings.isRedactRequest(), settings.getRedactedRequestKeys()));
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) URI.create(settings.getUrl()).toURL().openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestProperty("Content-Type", settings.getContentType());
            if (settings.getAuthorization() != null) {
                connection.setRequestProperty("Authorization", settings.getAuthorization());
            }
            // Closing the stream finishes the body before getResponseCode reads the answer.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // The status is stored before the error check, so callers can read it even when
            // execute throws.
            request.setStatusCode(status);
            // Error statuses carry their body on the error stream, which can be null; that case
            // yields "".
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String response = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (logger != null) {
                logger.logAtLevel(3, "Response " + status + " " + redact(response, settings.isRedactResponse(), settings.getRedactedResponseKeys()));
            }
            if (status >= 400) {
                // The HTTP status itself becomes the error code, under the source "http".
                throw ErrorFactory.create(status, ErrorCategory.HTTP, "HTTP protocol error. " + status + " " + connection.getResponseMessage());
            }
            return response;
        } catch (IOException e) {
            // I/O failures have no status, so they get code 0.
            throw ErrorFactory.create(0, ErrorCategory.HTTP, CommonUtils.getMessage(e));
        }
    }

    /**
     * Replaces the values under the keys, as JSON members or as form parameters, with "[REDACTED]".
     */
    static String redact(String text, boolean enabled, List<String> keys) {
        if (!enabled) {
            return text;
        }
        for (String key : keys) {
            // Quoting makes characters in the key, such as '.', match literally.
            String name = Pattern.quote(key);
            // JSON pass: the value after "key": is either a quoted string, with escaped quotes
            // allowed, or a bare token ending at a comma, brace or blank. Example: {"token":
            // "a\"b", "n": 5} becomes {"token": "[REDACTED]", "n": 5}. The form pass masks key= at
            // the start or after & up to the next &, so a=1&token=x becomes a=1&token=[REDACTED].
            text = text.replaceAll("(\"" + name + "\"\\s*:\\s*)(\"(?:[^\"\\\\]|\\\\.)*\"|[^,}\\s]+)", "$1\"[REDACTED]\"")
                    .replaceAll("((?:^|&)" + name + "=)[^&]*", "$1[REDACTED]");
        }
        return text;
    }
}
