/*
 * Checks four things. ByteCodec writes values at an offset and returns the offset after them.
 * DataReader reads unsigned and signed big-endian values. CountingInputStream counts the bytes
 * read up to end of stream. ListenerRegistry adds and removes listeners in its private static
 * list, which the test reads by reflection.
 */
package app.web;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

class CodecTest {

    @Test
    void byteCodecRoundTripsBigEndianAtOffsets() {
        byte[] buffer = new byte[20];
        int offset = ByteCodec.writeBoolean(buffer, 0, true);
        assertEquals(1, offset);
        offset = ByteCodec.writeByte(buffer, offset, (byte) -2);
        assertEquals(2, offset);
        offset = ByteCodec.writeShort(buffer, offset, (short) -2);
        assertEquals(4, offset);
        offset = ByteCodec.writeInt(buffer, offset, -123456789);
        assertEquals(8, offset);
        assertEquals(16, ByteCodec.writeLong(buffer, offset, -1234567890123L));
        ByteCodec.writeInt(buffer, 16, 0x01020304);
        assertArrayEquals(new byte[] { 1, 2, 3, 4 }, Arrays.copyOfRange(buffer, 16, 20));

        // Reading back at the offsets just written must return each value, negatives included, so
        // the sign survives the round trip.
        assertTrue(ByteCodec.readBoolean(buffer, 0));
        assertEquals((byte) -2, ByteCodec.readByte(buffer, 1));
        assertEquals((short) -2, ByteCodec.readShort(buffer, 2));
        assertEquals(-123456789, ByteCodec.readInt(buffer, 4));
        assertEquals(-1234567890123L, ByteCodec.readLong(buffer, 8));
    }

    @Test
    void dataReaderReadsUnsignedValues() throws Exception {
        // The input is ten 0xFF bytes, then 1 to 8. The first 2 bytes read as 0xFFFF unsigned. The
        // next 4 read as 0xFFFFFFFF held in a long, not -1. The next 4 read as a signed int give
        // -1. The last 8 form 0x0102030405060708.
        byte[] bytes = new byte[18];
        Arrays.fill(bytes, 0, 10, (byte) 0xFF);
        for (int i = 0; i < 8; i++) {
            bytes[10 + i] = (byte) (i + 1);
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        assertEquals(0xFFFF, DataReader.readUnsignedShort(in));
        assertEquals(0xFFFFFFFFL, DataReader.readUnsignedInt(in));
        assertEquals(-1, DataReader.readInt(in));
        assertEquals(0x0102030405060708L, DataReader.readLong(in));
    }

    @Test
    void countingInputStreamCountsToEndOfStream() throws Exception {
        // One single-byte read, then block reads of 10, 10 and 4 bytes, then end of stream must
        // total 25. The extra read at the end must not add to the count.
        CountingInputStream in = new CountingInputStream(new ByteArrayInputStream(new byte[25]));
        in.read();
        while (in.read(new byte[10], 0, 10) != -1) {
        }
        assertEquals(-1, in.read());
        assertEquals(25, in.getCount());
    }

    @Test
    void listenerRegistryHoldsRegisteredListeners() throws Exception {
        // The private static field listeners is opened by reflection, so renaming it breaks this
        // test; get(null) works only for a static field.
        Field field = ListenerRegistry.class.getDeclaredField("listeners");
        field.setAccessible(true);
        List listeners = (List) field.get(null);
        // An anonymous Listener with an empty body compiles only while Listener declares no
        // abstract method.
        Listener listener = new Listener() {
        };
        ListenerRegistry.register(listener);
        assertTrue(listeners.contains(listener));
        ListenerRegistry.unregister(listener);
        assertFalse(listeners.contains(listener));
    }
}
