/*
 * Declares a cursor over rows of column values: stepping with next or moveTo, reading values by
 * column, or by column and row, and reporting column definitions.
 */
package VeldaTra;

/**
 * A cursor over rows of column values.
 */
public interface RowCursor {
    boolean isBeforeFirst() throws Exception;

    boolean next() throws Exception;

    boolean moveTo(int i) throws Exception;

    void close() throws Exception;

    ColumnDef[] getColumns() throws Exception;

    Object getValue(int columnIndex) throws Exception;

    Object getValueAt(int columnIndex, int rowIndex) throws Exception;

    int getColumnCount();

    int getRowCountHint() throws Exception;

    void setListener(RowListener listener);
}
