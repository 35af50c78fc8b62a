package VeldaTra;

class ReadState {
    public String text = "";
    public byte[] data = ByteConstants.EMPTY;

    /**
     * Reads the string before the bytes from the row, then releases the reader.
     */
    public void readState(RecordReader xlist, int row) {
        try {
            xlist.moveTo(row);
            this.text = xlist.readString();
            this.data = xlist.readBytes();
        } finally {
            xlist.release();
        }
    }
}
