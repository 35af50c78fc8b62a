package VeldaTra;

/**
 * The JSON type of a value that JsonBuilder puts.
 */
public enum JsonValueKind {
    STRING
}
