package VeldaTra;

import java.text.MessageFormat;

/**
 * Builds the errors that scalar functions raise, named after the function.
 */
public final class ExceptionFactory {
    private ExceptionFactory() {
    }

    public static ConnectorException create(FunctionContext context, String message, Object[] args) {
        return create(context.getName(), MessageFormat.format(message, args));
    }

    public static ConnectorException create(String functionName, String message) {
        return new ConnectorException(functionName, message);
    }
}
