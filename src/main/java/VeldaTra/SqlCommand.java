package VeldaTra;

/**
 * A command: its SQL text, kept as given (null when it holds none), and the table it works on.
 */
public class SqlCommand {
    private final String sql;
    private TableReference table;

    public SqlCommand(String sql) {
        this.sql = sql;
    }

    public String getSql() {
        return sql;
    }

    public TableReference getTable() {
        return table;
    }

    public void setTable(TableReference table) {
        this.table = table;
    }
}
