package VeldaTra;

/**
 * A node of a query tree.
 */
public abstract class QueryNode {
}
