package VeldaTra;

/**
 * The default value a time check item falls back on.
 */
public enum DefaultValues {
    NONE
}
