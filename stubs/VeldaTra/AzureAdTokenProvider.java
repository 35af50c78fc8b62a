// Stand-in for the Azure AD sign-in service: it signs nobody in and answers an assertion and a
// refresh token made from the parameters it was given.
package VeldaTra;

public class AzureAdTokenProvider implements OAuthTokenProvider {
    private final PropertyBag params;

    public AzureAdTokenProvider(PropertyBag params, boolean interactive) {
        this.params = params;
    }

    @Override
    public String fetchToken(QueryContext context) {
        return "azuread-assertion:" + params.get("client_id") + ":" + params.get("AzureTenant");
    }

    @Override
    public String getRefreshToken() {
        return "azuread-refresh:" + params.get("client_id");
    }
}
