package VeldaTra;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * Writes bytes to an output stream; an IOException becomes an UncheckedIOException.
 */
class ByteSink {
    private final OutputStream out;

    public ByteSink(OutputStream out) {
        this.out = out;
    }

    public void write(byte[] data, int offset, int length) {
        try {
            out.write(data, offset, length);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
