package VeldaTra;

/**
 * A column whose time check values are replicated, with the kind of its values and its default.
 */
public class TimeCheckItem {
    public final String column;
    public final ValueTypes.Kind kind;
    public final DefaultValues defaultValue;

    public TimeCheckItem(String column, ValueTypes.Kind kind, DefaultValues defaultValue) {
        this.column = column;
        this.kind = kind;
        this.defaultValue = defaultValue;
    }
}
