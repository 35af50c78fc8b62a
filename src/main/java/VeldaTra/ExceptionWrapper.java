package VeldaTra;

/**
 * Turns any exception into a ConnectorException, keeping one that already is.
 */
public final class ExceptionWrapper {
    private ExceptionWrapper() {
    }

    public static ConnectorException wrap(Exception e) {
        if (e instanceof ConnectorException) {
            return (ConnectorException) e;
        }
        ConnectorException wrapped = new ConnectorException(e.getClass().getSimpleName(), CoreUtils.getMessage(e));
        wrapped.initCause(e);
        return wrapped;
    }
}
