// Stand-in for the identity authentication sign-in service (OAuthProvider=SAPIAS): it signs nobody
// in and answers an assertion and a refresh token made from the parameters it was given.
package VeldaTra;

public class SapIasTokenProvider implements OAuthTokenProvider {
    private final PropertyBag params;

    public SapIasTokenProvider(PropertyBag params) {
        this.params = params;
    }

    @Override
    public String fetchToken(QueryContext context) {
        return "ias-assertion:" + params.get("oauthclientid") + ":" + params.get("user");
    }

    @Override
    public String getRefreshToken() {
        return "ias-refresh:" + params.get("oauthclientid");
    }
}
