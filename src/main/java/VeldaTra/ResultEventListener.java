package VeldaTra;

/**
 * Listener of result events.
 */
public interface ResultEventListener {
}
