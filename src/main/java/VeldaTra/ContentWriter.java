package VeldaTra;

/**
 * Writes a content of a given type to its destination.
 */
abstract class ContentWriter {
    private final String contentType;

    protected ContentWriter(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    public abstract void write();

    public abstract long getLength();
}
