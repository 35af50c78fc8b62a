package VeldaTra;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Writes or reads QUIC variable-length integers (RFC 9000, section 16): the top two bits of the
 * first byte give the length, 1, 2, 4 or 8 bytes, and the rest is the big-endian value.
 */
class FrameBuffer {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final ByteBuffer in;

    public FrameBuffer() {
        this(ByteConstants.EMPTY);
    }

    public FrameBuffer(byte[] data) {
        this.in = ByteBuffer.wrap(data);
    }

    public void writeVarInt(int value) {
        writeVarLong(value);
    }

    public void writeVarLong(long value) {
        int length = value < 0x40 ? 1 : value < 0x4000 ? 2 : value < 0x40000000 ? 4 : 8;
        for (int i = length - 1; i >= 0; i--) {
            long b = value >>> (8 * i);
            out.write((int) (i == length - 1 ? b | Integer.numberOfTrailingZeros(length) << 6 : b));
        }
    }

    public long readVarLong() {
        int first = in.get() & 0xFF;
        long value = first & 0x3F;
        for (int i = 1; i < 1 << (first >> 6); i++) {
            value = value << 8 | in.get() & 0xFF;
        }
        return value;
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
