package VeldaTra;

import java.util.ArrayList;

/**
 * A list of rows or items.
 */
public class RowList<T> extends ArrayList<T> {
}
