package VeldaTra;

/**
 * How element values are written: the separator between components.
 */
public class WriterOptions {
    private final String separator;

    public WriterOptions(String separator) {
        this.separator = separator;
    }

    public String getSeparator() {
        return separator;
    }
}
