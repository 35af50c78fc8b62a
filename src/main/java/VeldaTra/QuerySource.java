package VeldaTra;

/**
 * The source a query block reads from.
 */
public interface QuerySource {
}
