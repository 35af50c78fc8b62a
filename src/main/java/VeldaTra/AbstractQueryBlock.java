/*
 * Holds the shared parts of a query block: the source it reads from, a list of clause items, and
 * distinct, grouped and ordered flags that are fixed at construction. Only the clause list can
 * change later, through setClauses. The one-argument constructor starts with a new empty list and
 * all three flags false.
 */
package VeldaTra;

public abstract class AbstractQueryBlock extends QueryNode {
    protected final QuerySource source;
    protected final boolean distinct;
    protected final boolean grouped;
    protected final boolean ordered;
    protected RowList<RecordItem> clauses;

    protected AbstractQueryBlock(QuerySource source,
                                 RowList<RecordItem> clauses,
                                 boolean isDistinct,
                                 boolean isGrouped,
                                 boolean isOrdered) {
        this.source = source;
        this.clauses = clauses;
        this.distinct = isDistinct;
        this.grouped = isGrouped;
        this.ordered = isOrdered;
    }

    protected AbstractQueryBlock(QuerySource source) {
        this(source, new RowList<RecordItem>(), false, false, false);
    }

    public RowList<RecordItem> getClauses() {
        return clauses;
    }

    public boolean isDistinct() {
        return distinct;
    }

    public boolean isOrdered() {
        return ordered;
    }

    public boolean isGrouped() {
        return grouped;
    }

    public QuerySource getSource() {
        return source;
    }

    /**
     * Replaces the list reference itself; getClauses returns this same object, so callers see
     * whatever list was set last.
     */
    public void setClauses(RowList<RecordItem> clauses) {
        this.clauses = clauses;
    }
}
