package VeldaTra;

/**
 * A statement that writes one record: its items, in order.
 */
public class RecordStatement extends SqlCommand {
    private RowList<RecordItem> rows = new RowList<>();

    public RecordStatement(String sql) {
        super(sql);
    }

    public RowList<RecordItem> getRows() {
        return rows;
    }

    public void setRows(RowList<RecordItem> rows) {
        this.rows = rows;
    }
}
