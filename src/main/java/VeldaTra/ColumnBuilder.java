package VeldaTra;

/**
 * Places a column in a result: its position, its table and base table, its label and base name.
 */
public final class ColumnBuilder {
    private ColumnBuilder() {
    }

    public static ColumnDef build(int ordinal, String table, String baseTable, String label, String baseName, ColumnDef column) {
        column.ordinal = ordinal;
        column.table = table;
        column.baseTable = baseTable;
        column.label = label;
        column.baseName = baseName;
        return column;
    }
}
