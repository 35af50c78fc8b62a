package VeldaTra;

/**
 * Error raised by the driver. The source names what failed, and the message reads
 * "source: message".
 */
public class ConnectorException extends Exception {
    private final String source;

    public ConnectorException(String source, String message) {
        super(source + ": " + message);
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
