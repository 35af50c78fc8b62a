package VeldaTra;

/**
 * Checks of the OAuth token step's inputs and connection.
 */
public final class OAuthSettings {
    private OAuthSettings() {
    }

    /**
     * Fails naming the first of CompanyId and OAuthClientId that the inputs lack.
     */
    public static void validate(ConnectionConfig connection, PropertyBag properties) throws FunctionException {
        for (String name : new String[] {"CompanyId", "OAuthClientId"}) {
            if (CommonUtils.isNullOrEmpty(properties.get(name))) {
                throw ErrorFactory.create(196610, ErrorCategory.OAUTH, "The " + name + " property is required for OAuth authentication.");
            }
        }
    }

    /**
     * A new token is needed while the connection holds no OAuthAccessToken.
     */
    public static boolean isRefreshRequired(ConnectionConfig connection) {
        return CommonUtils.isNullOrEmpty(connection.get("OAuthAccessToken"));
    }
}
