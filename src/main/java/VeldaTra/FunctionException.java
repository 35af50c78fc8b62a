package VeldaTra;

/**
 * ConnectorException that carries a numeric error code.
 */
public class FunctionException extends ConnectorException {
    private final int code;

    public FunctionException(String source, int code, String message) {
        super(source, message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
