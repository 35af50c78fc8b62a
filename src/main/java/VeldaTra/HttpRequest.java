package VeldaTra;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

/**
 * A POST request: its settings, and either a body or URL-encoded form parameters. The executor
 * records the status code the server answered.
 */
public class HttpRequest {
    private final HttpRequestSettings settings;
    private final StringBuilder form = new StringBuilder();
    private String body;
    private int statusCode;

    public HttpRequest(HttpRequestSettings settings) {
        this.settings = settings;
    }

    public HttpRequestSettings getSettings() {
        return settings;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void addFormParameter(String name, String value) {
        form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(name, StandardCharsets.UTF_8))
                .append('=').append(URLEncoder.encode(Objects.toString(value, ""), StandardCharsets.UTF_8));
    }

    /**
     * The body when one was set, otherwise the encoded form parameters.
     */
    public String getBody() {
        return body != null ? body : form.toString();
    }

    public int getStatusCode() {
        return statusCode;
    }

    void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
