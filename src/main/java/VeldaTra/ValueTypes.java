package VeldaTra;

/**
 * Kinds of values a time check item formats.
 */
public final class ValueTypes {
    private ValueTypes() {
    }

    public enum Kind {
        Literal
    }
}
