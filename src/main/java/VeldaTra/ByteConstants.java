/*
 * Holds one shared zero-length byte array, such as BinaryPacketBase's starting body.
 */
package VeldaTra;

final class ByteConstants {
    static final byte[] EMPTY = new byte[0];

    private ByteConstants() {
    }
}
