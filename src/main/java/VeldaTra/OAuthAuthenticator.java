/*
 * Obtains an OAuth access token during initialize and stores it, with its lifetime, in the
 * session. It first gets an assertion: a signed SAML bearer assertion when authscheme is
 * OAuthSAML2, otherwise a token from an Azure AD or SAP IAS provider. That assertion is posted as
 * form fields to the token endpoint under the base URL. When there is no assertion and a refresh
 * is required, client credentials are sent as JSON to the learning token endpoint instead. The
 * first row of the parsed JSON response supplies access_token and the expiry, which are committed
 * to the session.
 */
package VeldaTra;

import java.util.Hashtable;

public class OAuthAuthenticator extends BaseMetadataProvider implements MetadataProvider {
    /**
     * Set first in initialize; fetchTokenFromProvider reads its properties and grantType value, so
     * it must be assigned before the assertion is built.
     */
    QueryContext tokenContext;

    @Override
    public void initialize(QueryContext context) throws FunctionException {
        this.tokenContext = context;
        super.bindContext(context);
        OAuthSettings.validate(this.connection, this.properties);
        boolean refresh = OAuthSettings.isRefreshRequired(this.connection);
        PropertyBag tokenEntry = null;
        // The authscheme match ignores case; any other value takes the provider route, which
        // yields null for provider types other than Azure AD and SAP IAS.
        String assertionToken = CommonUtils.equalsIgnoreCase(this.properties.get("authscheme"), "OAuthSAML2")
                ? this.buildSamlAssertion() : this.fetchTokenFromProvider();
        tokenEntry = this.requestAccessToken(assertionToken, refresh);
        // A null entry means the token response parsed to no rows.
        if (tokenEntry == null) {
            throw ErrorFactory.create(96 + 196516, ErrorCategory.OAUTH, "The provider was unable to get access token. Please make sure you have set the correct values in the connection string.");
        } else {
            this.session.set("oauthaccesstoken", tokenEntry.get("access_token"));
            // The expiry is read from expiresIn first and falls back to expires_in when that is
            // null or empty; the stored value can still be empty.
            String expiresIn = tokenEntry.get("expiresIn");
            if (CommonUtils.isNullOrEmpty(expiresIn)) {
                expiresIn = tokenEntry.get("expires_in");
            }

            this.session.set("expiresin", expiresIn);
            // Commit runs only after both token and expiry are set, and also covers the refresh
            // token set earlier in fetchTokenFromProvider.
            this.session.commit();
        }
    }

    /**
     * Returns null for any provider type other than Azure AD or SAP IAS; requestAccessToken then
     * uses the LMS token host and, if refresh is required, client credentials.
     */
    private String fetchTokenFromProvider() throws FunctionException {
        OAuthProviderType providerType = OAuthProviderSettings.getProviderType(this.connection);
        PropertyBag params = this.tokenContext.getProperties();
        CommonUtils.copyProperties(this.properties, params, false);
        OAuthProviderSettings.applyTo(this.connection, params);
        OAuthTokenProvider provider;
        if (providerType == OAuthProviderType.AZURE_AD) {
            String clientId = params.get("oauthclientid");
            String clientSecret = params.get("oauthclientsecret");
            // The Azure AD provider is given the client id and secret under the names client_id
            // and client_secret, copied from the oauth-prefixed properties.
            params.set("client_id", clientId);
            params.set("client_secret", clientSecret);
            params.set("OAuthEndpointVersion", "2.0");
            provider = new AzureAdTokenProvider(params, false);
        } else {
            if (providerType != OAuthProviderType.SAP_IAS) {
                return null;
            }

            params.set("grantType", this.tokenContext.getValue("grantType"));
            provider = new SapIasTokenProvider(params);
        }

        String result = provider.fetchToken(this.tokenContext);
        // The provider's refresh token is stored whether or not one came back; initialize commits
        // it later.
        this.session.set("oauthrefreshtoken", provider.getRefreshToken());
        return result;
    }

    /**
     * Builds one of two token requests and returns the first parsed response row, or null when
     * there is none.
     */
    private PropertyBag requestAccessToken(String assertion, boolean refresh) throws FunctionException {
        HttpRequestSettings httpProps = new HttpRequestSettings(this.properties, this.connection.getHttpOptions());
        String rootUrl = this.properties.get("baseurl");
        if (CommonUtils.isNullOrEmpty(assertion)) {
            // Without an assertion, the request goes to the learning API's token host LMSTokenURL
            // if that is set, and otherwise to the base URL.
            rootUrl = CommonUtils.defaultIfEmpty(this.properties.get("LMSTokenURL"), rootUrl);
        }

        // Appends a slash only when missing, so a root of h/api becomes h/api/ and the path below
        // becomes h/api/oauth/token rather than h/apioauth/token.
        if (!CommonUtils.endsWith(rootUrl, "/", false)) {
            rootUrl = rootUrl + "/";
        }

        // without an assertion, the learning API is called with client credentials
        boolean useClientCredentials = refresh && CommonUtils.isNullOrEmpty(assertion);
        // Client credentials need both a required refresh and no assertion; in every other case
        // the SAML bearer form request below is built, even when the assertion is empty.
        if (useClientCredentials) {
            String clientId = this.properties.get("oauthclientid");
            String clientSecret = this.properties.get("oauthclientsecret");
            // UseBasicLMS defaults to true, giving a Basic header; when false, the same base64 of
            // id:secret (for id a and secret b, the encoding of a:b) is sent with the Bearer
            // prefix.
            boolean useBasicAuth = CommonUtils.toBoolean(this.properties.get("UseBasicLMS"), true);
            String authScheme = useBasicAuth ? "Basic " : "Bearer ";
            httpProps.setAuthorization(authScheme + CommonUtils.base64Encode(clientId + ":" + clientSecret));
            httpProps.setUrl(CommonUtils.format("{0}learning/oauth-api/rest/v1/token", rootUrl));
            httpProps.setContentType("application/json");
        } else {
            httpProps.setUrl(CommonUtils.format("{0}oauth/token", rootUrl));
            httpProps.setContentType("application/x-www-form-urlencoded");
        }

        // The redacted request keys cover both body shapes: companyId inside the JSON scope, and
        // company_id, client_id and assertion in the form; access_token is redacted from the
        // response.
        httpProps.setRedactRequest(true);
        httpProps.getRedactedRequestKeys().add("companyId");
        httpProps.setRedactResponse(true);
        httpProps.getRedactedResponseKeys().add("access_token");
        httpProps.getRedactedRequestKeys().add("company_id");
        httpProps.getRedactedRequestKeys().add("client_id");
        httpProps.getRedactedRequestKeys().add("assertion");
        HttpRequest request = new HttpRequest(httpProps);
        if (useClientCredentials) {
            String userType = LmsSettings.getUserType(this.connection);
            JsonBuilder jsonBody = new JsonBuilder();
            // userId comes from the connection's user value while companyId comes from the
            // CompanyId property; all five values are sent as strings.
            jsonBody.put("/json/grant_type", "client_credentials", JsonValueKind.STRING);
            jsonBody.put("/json/scope/userId", this.connection.get("user"), JsonValueKind.STRING);
            jsonBody.put("/json/scope/companyId", this.properties.get("CompanyId"), JsonValueKind.STRING);
            jsonBody.put("/json/scope/userType", userType, JsonValueKind.STRING);
            jsonBody.put("/json/scope/resourceType", "learning_public_api", JsonValueKind.STRING);
            request.setBody(jsonBody.toString());
        } else {
            request.addFormParameter("company_id", this.properties.get("CompanyId"));
            request.addFormParameter("client_id", this.properties.get("oauthclientid"));
            // The standard OAuth SAML 2.0 bearer grant type, carrying the assertion built earlier.
            request.addFormParameter("grant_type", "urn:ietf:params:oauth:grant-type:saml2-bearer");
            request.addFormParameter("assertion", assertion);
        }

        HttpExecutor httpClient = new HttpExecutor();
        String responseBody;
        try {
            responseBody = httpClient.execute(request);
        } catch (FunctionException ex) {
            // A 403 on the client-credentials path, confirmed by both the status code and the
            // message text, is rethrown as an error naming the properties to check; every other
            // failure is rethrown unchanged.
            if (useClientCredentials && request.getStatusCode() == 403 && CommonUtils.contains(CommonUtils.getMessage(ex), "HTTP protocol error. 403", true)) {
                throw ErrorFactory.create(196612, ErrorCategory.OAUTH, "Unable to retrieve access token. Make sure the required connection properties 'CompanyId, User, OAuthClientId,OAuthClientSecret' are set correctly and UserType matches the authenticating user's User role.");
            }

            throw ex;
        }

        JsonResponseParser jsonParser = new JsonResponseParser(this.session);
        // Rows are read from the /json root; only the first is used, and an empty result returns
        // null, which initialize turns into an error.
        jsonParser.configure(new Hashtable(), "/json", true);
        jsonParser.parse(responseBody);
        if (jsonParser.getRows().size() > 0) {
            return jsonParser.getRows().get(0);
        } else {
            return null;
        }
    }

    /**
     * With PrivateKeyType unset or PEMKEY_FILE, the PrivateKey value is treated as a file path and
     * replaced by the file's contents; any other type uses the value as given.
     */
    private String buildSamlAssertion() throws FunctionException {
        String privateKey = this.connection.get("PrivateKey");
        String keyType = CommonUtils.defaultIfEmpty(this.connection.get("PrivateKeyType"), "PEMKEY_FILE");
        if (CommonUtils.isNullOrEmpty(privateKey)) {
            throw ErrorFactory.create(196611, ErrorCategory.OAUTH, "PrivateKey connection property is required for AuthScheme=OAuthSAML2.");
        } else {
            if (CommonUtils.equalsIgnoreCase(keyType, "PEMKEY_FILE")) {
                privateKey = FileUtils.readFile(this.session, privateKey, 2);
            }

            // A non-empty HTTPTestFile connection value switches the assertion to fixed-time mode.
            SamlBearerAssertion assertion = new SamlBearerAssertion(this.properties.get("user"), this.properties.get("oauthclientid"), privateKey, this.properties.get("baseurl")).setUseFixedTime(!CommonUtils.isNullOrEmpty(this.connection.get("HTTPTestFile")));
            return assertion.buildEncodedAssertion();
        }
    }

    /**
     * Always returns null.
     */
    @Override
    public String getDescription() {
        return null;
    }
}
