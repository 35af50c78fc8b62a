package VeldaTra;

/**
 * A command on a table that carries a payload instead of SQL text.
 */
public class SqlCommandWrapper extends SqlCommand {
    private final Object payload;

    public SqlCommandWrapper(TableReference table, Object payload) {
        super(null);
        setTable(table);
        this.payload = payload;
    }

    public Object getPayload() {
        return payload;
    }
}
