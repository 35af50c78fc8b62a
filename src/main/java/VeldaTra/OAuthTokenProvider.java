package VeldaTra;

/**
 * A sign-in service that answers an assertion for the token step, and the refresh token that came
 * with it.
 */
public interface OAuthTokenProvider {
    String fetchToken(QueryContext context) throws FunctionException;

    String getRefreshToken();
}
