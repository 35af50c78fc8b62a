/*
 * A frame of type 5 carrying a stream id and an application error code, both encoded as
 * variable-length integers.
 */
package VeldaTra;

class StopSendingFrame extends Frame {
    public long streamId;
    public long appErrorCode;

    public StopSendingFrame() {
        this.frameType = 5;
    }

    public StopSendingFrame(long streamId, long appErrorCode) {
        this.frameType = 5;
        this.streamId = streamId;
        this.appErrorCode = appErrorCode;
    }

    /**
     * Reads only the two fields, while writeTo writes type 5 first, so the buffer must already be
     * past the type when this is called.
     */
    @Override
    public void readFrom(FrameBuffer buffer) {
        this.streamId = buffer.readVarLong();
        this.appErrorCode = buffer.readVarLong();
    }

    @Override
    public void writeTo(FrameBuffer buffer) {
        buffer.writeVarInt(5);
        buffer.writeVarLong(this.streamId);
        buffer.writeVarLong(this.appErrorCode);
    }

    @Override
    public String toString() {
        return "STOP_SENDING: (StreamId: " + this.streamId + ", AppErrorCode: " + this.appErrorCode + ")";
    }
}
