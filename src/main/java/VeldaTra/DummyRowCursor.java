/*
 * Serves a fixed result of one row and one VARCHAR column named id, holding "1", through the
 * RowCursor interface. next succeeds only on the first call after creation or after moveTo(-1),
 * and getValue and getValueAt both read that same stored row.
 */
package VeldaTra;

import java.sql.Types;

// A cursor over a single row holding one "id" column.
public class DummyRowCursor implements RowCursor {
    private Object[] rows;
    /**
     * -1 means before the first row; next moves it to 0, the only position that reports data.
     */
    private int cursor = -1;
    private ColumnDef[] columns;

    public static DummyRowCursor create() {
        return new DummyRowCursor();
    }

    private DummyRowCursor() {
        this.rows = new Object[1];
        this.rows[0] = new Object[]{ "1" };
        this.columns = new ColumnDef[]{ ColumnBuilder.build(0, "#dummy", "#dummy", "id", "id", new ColumnDef("id", Types.VARCHAR, 0)) };
    }

    public static boolean isValidValue(NamedValue namedValue) {
        return isValidName(namedValue.getName());
    }

    public static boolean isValidName(String name) {
        return StringUtils.isIdentifier(name);
    }

    public static RowCursor createDefault() {
        return create();
    }

    @Override
    public boolean isBeforeFirst() throws Exception {
        return cursor == -1;
    }

    @Override
    public boolean next() throws Exception {
        // Every call advances the cursor. A second call moves it to 1 and returns false, and later
        // calls keep returning false until moveTo(-1) rewinds it.
        boolean hasData = false;
        cursor++;
        if (cursor == 0) {
            hasData = true;
        }
        return hasData;
    }

    @Override
    public boolean moveTo(int i) throws Exception {
        // Only rewinding to -1 is supported; any other index returns false and leaves the position
        // unchanged.
        boolean toReturn = true;
        if (i == -1) {
            this.cursor = -1;
        } else {
            toReturn = false;
        }
        return toReturn;
    }

    @Override
    public void close() throws Exception {
    }

    @Override
    public ColumnDef[] getColumns() throws Exception {
        return this.columns;
    }

    @Override
    public Object getValue(int columnIndex) throws Exception {
        Object output = null;
        // Indexes outside 0..columnCount-1 give null; with one column, only index 0 returns "1".
        if (columnIndex >= 0 && columnIndex < this.getColumnCount())
            output = ((Object[]) this.rows[0])[columnIndex];
        return output;
    }

    @Override
    public Object getValueAt(int columnIndex, int rowIndex) throws Exception {
        Object output = null;
        // rowIndex is not consulted, so every row index reads the single stored row.
        if (columnIndex >= 0 && columnIndex < this.getColumnCount())
            output = ((Object[]) this.rows[0])[columnIndex];
        return output;

    }

    @Override
    public int getColumnCount() {
        return this.columns.length;
    }

    @Override
    public int getRowCountHint() throws Exception {
        // -1 gives no row-count hint rather than reporting the one row.
        return -1;
    }

    @Override
    public void setListener(RowListener listener) {
    }
}
