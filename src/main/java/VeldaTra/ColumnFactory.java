package VeldaTra;

/**
 * Makes statement items from columns.
 */
public final class ColumnFactory {
    private ColumnFactory() {
    }

    public static RecordItem createItem(ColumnDef column) {
        return new RecordItem(column.getName());
    }
}
