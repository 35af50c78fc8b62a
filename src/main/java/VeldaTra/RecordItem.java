package VeldaTra;

/**
 * A named item of a statement.
 */
public class RecordItem {
    private final String name;

    public RecordItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
