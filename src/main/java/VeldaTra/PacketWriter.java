/*
 * Keeps two separate sides. Writes add big-endian ints and bytes to an in-memory stream that
 * toByteArray returns. Reads consume the array given to the constructor, from its start.
 */
package VeldaTra;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Big-endian writer over a growing buffer, or reader over a given array.
 */
class PacketWriter {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final ByteBuffer in;

    public PacketWriter() {
        this(ByteConstants.EMPTY);
    }

    public PacketWriter(byte[] data) {
        this.in = ByteBuffer.wrap(data);
    }

    public void writeInt(int value) {
        // ByteBuffer is big-endian by default, so 1 is written as the bytes 00 00 00 01.
        out.writeBytes(ByteBuffer.allocate(4).putInt(value).array());
    }

    public void writeByte(byte value) {
        out.write(value);
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    public int readInt() {
        // Advances the read position by four; with fewer than four bytes left, ByteBuffer throws
        // BufferUnderflowException.
        return in.getInt();
    }

    public byte readByte() {
        return in.get();
    }
}
