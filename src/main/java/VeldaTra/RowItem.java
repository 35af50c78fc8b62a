/*
 * Defines a named record item used as a row.
 */
package VeldaTra;

public class RowItem extends RecordItem {
    public RowItem(String name) {
        super(name);
    }
}
