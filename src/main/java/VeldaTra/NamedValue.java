package VeldaTra;

/**
 * A value with a name.
 */
public interface NamedValue {
    String getName();
}
