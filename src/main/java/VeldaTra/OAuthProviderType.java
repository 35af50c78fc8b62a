package VeldaTra;

/**
 * The sign-in service that hands the token step an assertion; NONE when the connection names none.
 */
public enum OAuthProviderType {
    NONE,
    AZURE_AD,
    SAP_IAS
}
