/*
 * Writes a held byte array to a sink in one write call; a null or empty array writes nothing.
 */
package VeldaTra;

final class ByteArrayWriter extends ContentWriter {
    private byte[] data;
    private ByteSink output;

    public ByteArrayWriter(byte[] data, ByteSink destination) {
        super(null);
        this.data = data;
        this.output = destination;
    }

    @Override
    public void write() throws RuntimeException {
        if (this.data != null && this.data.length != 0) {
            this.output.write(this.data, 0, this.data.length);
        }

    }

    /**
     * Returns -1 whatever the array's size.
     */
    @Override
    public long getLength() {
        return -1L;
    }
}
