package VeldaTra;

/**
 * A frame of a QUIC packet: its type, and how it reads and writes its fields.
 */
abstract class Frame {
    protected int frameType;

    public abstract void readFrom(FrameBuffer buffer);

    public abstract void writeTo(FrameBuffer buffer);
}
