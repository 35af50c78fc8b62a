// Stand-in for the OAuth token endpoint of the data service: a small server on 127.0.0.1 that
// accepts one company id, client id and secret, and issues a fresh token to requests that carry
// them (else 403). It keeps the last request's body and Authorization header.
package VeldaTra;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class OAuthTokenServer implements AutoCloseable {
    private final HttpServer server;
    private final String companyId;
    private final String clientId;
    private final String credentials;
    /** The name under which the token's lifetime is answered. */
    public volatile String lifetimeName = "expires_in";
    public volatile String lastBody;
    public volatile String lastAuthorization;
    public volatile String lastToken;

    public OAuthTokenServer(String companyId, String clientId, String clientSecret) throws IOException {
        this.companyId = companyId;
        this.clientId = clientId;
        this.credentials = Base64.getEncoder().encodeToString((clientId + ":" + clientSecret).getBytes(StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL, ending in "/". */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public Map<String, String> lastForm() {
        Map<String, String> form = new HashMap<>();
        for (String pair : lastBody.split("&")) {
            String[] parts = pair.split("=", 2);
            form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }

    private void handle(HttpExchange exchange) throws IOException {
        lastBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        lastAuthorization = exchange.getRequestHeaders().getFirst("Authorization");
        String path = exchange.getRequestURI().getPath();
        boolean ok = false;
        if ("POST".equals(exchange.getRequestMethod()) && path.equals("/oauth/token")) {
            Map<String, String> form = lastForm();
            // Any non-empty assertion passes here and is neither parsed nor checked, whereas a
            // real token endpoint grants a SAML 2.0 bearer request only after validating the
            // assertion.
            ok = companyId.equals(form.get("company_id")) && clientId.equals(form.get("client_id"))
                    && "urn:ietf:params:oauth:grant-type:saml2-bearer".equals(form.get("grant_type"))
                    && !form.getOrDefault("assertion", "").isEmpty();
        } else if ("POST".equals(exchange.getRequestMethod()) && path.equals("/learning/oauth-api/rest/v1/token")) {
            ok = (("Basic " + credentials).equals(lastAuthorization) || ("Bearer " + credentials).equals(lastAuthorization))
                    && learningBodyOk();
        }
        byte[] answer = (ok ? "{\"access_token\":\"" + (lastToken = UUID.randomUUID().toString()) + "\",\"" + lifetimeName + "\":3600}"
                : "{\"error\":\"forbidden\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(ok ? 200 : 403, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private boolean learningBodyOk() {
        try {
            JsonNode json = new ObjectMapper().readTree(lastBody);
            JsonNode scope = json.path("scope");
            return "client_credentials".equals(json.path("grant_type").asText()) && companyId.equals(scope.path("companyId").asText())
                    && scope.hasNonNull("userId") && scope.hasNonNull("userType") && scope.hasNonNull("resourceType");
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
