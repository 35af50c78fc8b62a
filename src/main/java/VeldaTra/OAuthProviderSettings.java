package VeldaTra;

/**
 * The connection's sign-in service (OAuthProvider: AzureAD, SAPIAS or unset) and its settings.
 */
public final class OAuthProviderSettings {
    private static final String[] PROVIDER_SETTINGS = {"OAuthProvider", "AzureTenant", "SSOProperties"};

    private OAuthProviderSettings() {
    }

    public static OAuthProviderType getProviderType(ConnectionConfig connection) {
        String name = connection.get("OAuthProvider");
        if (CommonUtils.equalsIgnoreCase(name, "AzureAD")) {
            return OAuthProviderType.AZURE_AD;
        }
        return CommonUtils.equalsIgnoreCase(name, "SAPIAS") ? OAuthProviderType.SAP_IAS : OAuthProviderType.NONE;
    }

    /**
     * Copies the provider's connection settings that are set into the parameters.
     */
    public static void applyTo(ConnectionConfig connection, PropertyBag params) {
        for (String name : PROVIDER_SETTINGS) {
            if (!CommonUtils.isNullOrEmpty(connection.get(name))) {
                params.set(name, connection.get(name));
            }
        }
    }
}
