package VeldaTra;

import java.util.ArrayList;
import java.util.List;

/**
 * Where and how a request is sent: URL, Content-Type, Authorization, the connection's HTTP options,
 * and the keys whose values are masked when the request or response is logged.
 */
public class HttpRequestSettings {
    private final ConnectionConfig.HttpOptions options;
    private final List<String> redactedRequestKeys = new ArrayList<>();
    private final List<String> redactedResponseKeys = new ArrayList<>();
    private String url;
    private String contentType;
    private String authorization;
    private boolean redactRequest;
    private boolean redactResponse;

    /**
     * The operation's inputs are taken as callers give them; the options come from the connection.
     */
    public HttpRequestSettings(PropertyBag properties, ConnectionConfig.HttpOptions options) {
        this.options = options;
    }

    public ConnectionConfig.HttpOptions getOptions() {
        return options;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public boolean isRedactRequest() {
        return redactRequest;
    }

    public void setRedactRequest(boolean redactRequest) {
        this.redactRequest = redactRequest;
    }

    public boolean isRedactResponse() {
        return redactResponse;
    }

    public void setRedactResponse(boolean redactResponse) {
        this.redactResponse = redactResponse;
    }

    public List<String> getRedactedRequestKeys() {
        return redactedRequestKeys;
    }

    public List<String> getRedactedResponseKeys() {
        return redactedResponseKeys;
    }
}
