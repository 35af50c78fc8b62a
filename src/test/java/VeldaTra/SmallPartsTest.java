/*
 * Covers several small parts: a crypto provider that forwards calls by reflection to a class named
 * by string, round trips of a sequenced binary packet and a stop-sending frame, a byte array
 * writer, a one-row dummy cursor, row reading into ReadState, and the default schema script table.
 * The nested Provider is the reflection target, and its static lastName shows which argument
 * reached it.
 */
package VeldaTra;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import org.junit.jupiter.api.Test;

class SmallPartsTest {
    /** Stands for a caller's provider: it has every algorithm getter but getAsymmetricAlgorithm. */
    public static class Provider {
        /**
         * Static because ReflectiveCryptoProvider gets only the class name, so the test never
         * holds the instance that is called.
         */
        static String lastName;

        public List<String> getAsymmetricAlgorithms() {
            return List.of("RSA");
        }

        public HashAlgorithm getHashAlgorithm(String name) {
            lastName = name;
            return new HashAlgorithm() { };
        }

        public KeyedHashAlgorithm getKeyedHashAlgorithm(String name) {
            return new KeyedHashAlgorithm() { };
        }

        public RandomNumberGenerator getRandomNumberGenerator(String name) {
            return new RandomNumberGenerator() { };
        }

        public SymmetricAlgorithm getSymmetricAlgorithm(String name) {
            return new SymmetricAlgorithm() { };
        }
    }

    @Test
    void reflectiveProviderForwardsCalls() throws Exception {
        CryptoProvider provider = new ReflectiveCryptoProvider(Provider.class.getName());
        assertEquals(Provider.class.getName(), provider.getName());
        assertEquals(List.of("RSA"), provider.getAsymmetricAlgorithms());
        assertNotNull(provider.getHashAlgorithm("SHA-256"));
        assertEquals("SHA-256", Provider.lastName);
        assertNotNull(provider.getKeyedHashAlgorithm("HMAC"));
        assertNotNull(provider.getRandomNumberGenerator("DRBG"));
        assertNotNull(provider.getSymmetricAlgorithm("AES"));
        // Provider has no getAsymmetricAlgorithm, so the forward fails and the CryptoException
        // message embeds the missing-method text.
        CryptoException e = assertThrows(CryptoException.class, () -> provider.getAsymmetricAlgorithm("RSA"));
        assertEquals("Could not create instance of asymmetric algorithm \"RSA\": Could not call method \"getAsymmetricAlgorithm\": method does not exist.", e.getMessage());
    }

    @Test
    void sequencedPacketRoundTrips() {
        // type 2, body length 5, sequence number 7, type code 200
        byte[] raw = {2, 0, 0, 0, 5, 0, 0, 0, 7, (byte) 200};
        SequencedBinaryPacket packet = new SequencedBinaryPacket();
        packet.parse(raw);
        // Parsing and then serializing must give back the same ten bytes, which checks field order
        // and byte order together.
        assertArrayEquals(raw, packet.toBytes());
    }

    @Test
    void stopSendingFrameRoundTrips() {
        // the variable-length integer examples of RFC 9000, appendix A.1
        for (long[] ids : new long[][]{{37, 15293}, {494878333, 151288809941952652L}}) {
            FrameBuffer out = new FrameBuffer();
            new StopSendingFrame(ids[0], ids[1]).writeTo(out);
            String hex = HexFormat.of().formatHex(out.toByteArray());
            // 05 is the frame type; the two top bits of each integer's first byte give its length
            // (00 one byte, 01 two, 10 four, 11 eight), so 37 is 25 and 15293 is 7bbd, while the
            // second pair take four and eight bytes.
            assertEquals(ids[0] == 37 ? "05257bbd" : "059d7f3e7dc2197c5eff14e88c", hex);
            FrameBuffer in = new FrameBuffer(out.toByteArray());
            // The type is read off first, because readFrom is given the buffer positioned after
            // it.
            assertEquals(5, in.readVarLong());
            StopSendingFrame frame = new StopSendingFrame();
            frame.readFrom(in);
            assertEquals(new StopSendingFrame(ids[0], ids[1]).toString(), frame.toString());
        }
    }

    @Test
    void byteArrayWriterWritesToSink() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new ByteArrayWriter(null, new ByteSink(out)).write();
        new ByteArrayWriter(new byte[0], new ByteSink(out)).write();
        // Both a null and an empty array write nothing to the sink.
        assertEquals(0, out.size());
        new ByteArrayWriter(new byte[]{1, 2, 3}, new ByteSink(out)).write();
        assertArrayEquals(new byte[]{1, 2, 3}, out.toByteArray());
    }

    @Test
    void dummyCursorYieldsOneRow() throws Exception {
        RowCursor cursor = DummyRowCursor.createDefault();
        assertEquals("id", cursor.getColumns()[0].getName());
        assertTrue(cursor.next());
        assertFalse(cursor.next());
        // After the single row has been read, moveTo(0) fails and next stays false, while
        // moveTo(-1) succeeds and next reads the row again.
        assertFalse(cursor.moveTo(0));
        assertFalse(cursor.next());
        assertTrue(cursor.moveTo(-1));
        assertTrue(cursor.next());
        assertEquals("1", cursor.getValue(0));
        assertEquals("1", cursor.getValueAt(0, 5));
        // Index 1 answers null rather than throwing, and so does getValueAt with -1 first.
        assertNull(cursor.getValue(1));
        assertNull(cursor.getValueAt(-1, 0));
        assertTrue(DummyRowCursor.isValidName("id"));
        assertFalse(DummyRowCursor.isValidName("1x"));
    }

    @Test
    void readStateReadsRow() {
        ReadState state = new ReadState();
        // Index 1 picks the second row, whose text and bytes fill state.text and state.data.
        state.readState(new RecordReader(List.of(new Object[]{"a", new byte[]{1}}, new Object[]{"b", new byte[]{2, 3}})), 1);
        assertEquals("b", state.text);
        assertArrayEquals(new byte[]{2, 3}, state.data);
    }

    @Test
    void schemaTableFindsScripts() throws Exception {
        SapSuccessFactorsSchema schema = SapSuccessFactorsSchema.getDefault();
        assertTrue(schema.getScript("sys_tables.rsd").startsWith("<rsb:script"));
        // Unknown and empty names give null rather than an exception.
        assertNull(schema.getScript("nope.rsd"));
        assertNull(schema.getScript(""));
        String[] names = schema.getScriptNames();
        assertEquals(20, names.length);
        assertTrue(Arrays.stream(names).allMatch(schema::hasScript));
        SapSuccessFactorsSchema unknown = SapSuccessFactorsSchema.forConnector("Other");
        // A connector name without scripts gives an empty table, not null.
        assertEquals(0, unknown.getScriptNames().length);
        assertTrue(unknown.getProcedureRows().isEmpty());
    }
}
