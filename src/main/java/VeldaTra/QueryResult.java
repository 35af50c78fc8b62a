package VeldaTra;

/**
 * The result of an operation: the number of changes it made.
 */
public class QueryResult {
    private final int count;

    public QueryResult(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
