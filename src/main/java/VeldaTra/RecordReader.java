package VeldaTra;

import java.util.List;

/**
 * Reads rows of fields: moveTo picks a row, and each read returns that row's next field.
 */
class RecordReader {
    private List<Object[]> rows;
    private Object[] row;
    private int field;

    public RecordReader(List<Object[]> rows) {
        this.rows = rows;
    }

    public void moveTo(int index) {
        row = rows.get(index);
        field = 0;
    }

    public String readString() {
        return (String) row[field++];
    }

    public byte[] readBytes() {
        return (byte[]) row[field++];
    }

    /**
     * Lets go of the rows.
     */
    public void release() {
        rows = null;
        row = null;
    }
}
