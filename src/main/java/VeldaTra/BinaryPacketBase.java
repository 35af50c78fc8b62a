package VeldaTra;

import java.nio.ByteBuffer;

/**
 * A packet: its type as one byte, its body's length as a 4-byte big-endian int, then the body.
 */
class BinaryPacketBase {
    private int type;
    private byte[] body = ByteConstants.EMPTY;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public byte[] toBytes() {
        return ByteBuffer.allocate(5 + body.length).put((byte) type).putInt(body.length).put(body).array();
    }

    public void parse(byte[] rawBody) {
        ByteBuffer buffer = ByteBuffer.wrap(rawBody);
        type = buffer.get() & 0xFF;
        body = new byte[buffer.getInt()];
        buffer.get(body);
    }
}
