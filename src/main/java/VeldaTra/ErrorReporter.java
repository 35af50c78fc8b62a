package VeldaTra;

/**
 * The sink a caller hands in to collect validation errors.
 */
public interface ErrorReporter {
    void report(int code, String message, String document, String path, String reference, String segment,
            String subKey, int componentIndex, int line, int column);
}
