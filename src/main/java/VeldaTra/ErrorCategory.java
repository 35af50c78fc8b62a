package VeldaTra;

/**
 * The area an error code belongs to; its lower-cased name is the error's source.
 */
public enum ErrorCategory {
    OAUTH,
    HTTP
}
