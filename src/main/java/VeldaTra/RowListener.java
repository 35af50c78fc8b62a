package VeldaTra;

/**
 * Listener of a row cursor.
 */
public interface RowListener {
}
