/*
 * Loads a string and a byte array from one row of a reader, releasing the reader even when moving
 * or reading fails.
 */
package VeldaTra;

class ReadState {
    public String text = "";
    public byte[] data = ByteConstants.EMPTY;

    public void readState(RecordReader reader, int row) {
        try {
            reader.moveTo(row);
            this.text = reader.readString();
            this.data = reader.readBytes();
        } finally {
            reader.release();
        }
    }
}
