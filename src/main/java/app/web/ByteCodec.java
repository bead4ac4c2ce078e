/*
 * Encodes and decodes booleans, bytes, shorts, ints and longs at a given offset in a byte array,
 * with the most significant byte first. Each write method stores its bytes and returns the offset
 * just past them, so calls can be chained to pack fields one after another. Each read method takes
 * the same offset but returns the value instead, so callers advance the offset themselves by the
 * field width (1, 2, 4 or 8 bytes). An offset too close to the end of the array throws
 * ArrayIndexOutOfBoundsException.
 */
package app.web;

import java.nio.charset.Charset;

/**
 * byte level coder/decoder for base types
 */
public class ByteCodec {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static int writeBoolean(byte[] buffer, int offset, boolean value) {
        // A boolean takes one byte: 1 for true, 0 for false.
        buffer[offset++] = (value?(byte)1:(byte)0);
        return offset;
    }

    public static boolean readBoolean(byte[] buffer, int offset) {
        // Only the byte 1 reads as true; any other value, such as 2, reads as false.
        return buffer[offset]==1;
    }

    public static int writeByte(byte[] buffer, int offset, byte value) {
        buffer[offset++] = value;
        return offset;
    }

    public static byte readByte(byte[] buffer, int offset) {
        return buffer[offset];
    }

    public static int writeShort(byte[] buffer, int offset, short value) {
        // High byte first: 0x1234 is stored as 0x12 followed by 0x34.
        buffer[offset++] = (byte) ((value >> 8) & 0xff);
        buffer[offset++] = (byte) (value & 0xff);
        return offset;
    }

    public static short readShort(byte[] buffer, int offset) {
        // Masking each byte with 0xff stops sign extension before the shift, and the cast back to
        // short restores the sign, so bytes 0xFF 0xFE read as -2.
        return (short) (((buffer[offset++] & 0xff) << 8) | (buffer[offset] & 0xff));
    }

    /**
     * Takes a long but stores only its low 32 bits; higher bits are dropped, so 0x100000001 is
     * written as 00 00 00 01.
     */
    public static int writeInt(byte[] buffer, int offset, long value) {
        buffer[offset++] = (byte) ((value >> 24) & 0xff);
        buffer[offset++] = (byte) ((value >> 16) & 0xff);
        buffer[offset++] = (byte) ((value >> 8) & 0xff);
        buffer[offset++] = (byte) (value & 0xff);
        return offset;
    }

    public static int readInt(byte[] buffer, int offset) {
        // The first byte shifted left by 24 lands in the sign bit, so bytes 0x80 00 00 00 read as
        // Integer.MIN_VALUE.
        return ((buffer[offset++] & 0xff) << 24)
                | ((buffer[offset++] & 0xff) << 16)
                | ((buffer[offset++] & 0xff) << 8)
                | (buffer[offset] & 0xff);
    }

    public static int writeLong(byte[] buffer, int offset, long value) {
        buffer[offset++] = (byte) ((value >> 56) & 0xff);
        buffer[offset++] = (byte) ((value >> 48) & 0xff);
        buffer[offset++] = (byte) ((value >> 40) & 0xff);
        buffer[offset++] = (byte) ((value >> 32) & 0xff);
        buffer[offset++] = (byte) ((value >> 24) & 0xff);
        buffer[offset++] = (byte) ((value >> 16) & 0xff);
        buffer[offset++] = (byte) ((value >> 8) & 0xff);
        buffer[offset++] = (byte) (value & 0xff);
        return offset;
    }

    public static long readLong(byte[] buffer, int offset) {
        // Each byte is widened to long before the shift, because an int shifted by 56 would use
        // only 56 mod 32 = 24 as the count and put the byte in the wrong place.
        return (((long) buffer[offset++] & 0xff) << 56)
                | (((long) buffer[offset++] & 0xff) << 48)
                | (((long) buffer[offset++] & 0xff) << 40)
                | (((long) buffer[offset++] & 0xff) << 32)
                | (((long) buffer[offset++] & 0xff) << 24)
                | (((long) buffer[offset++] & 0xff) << 16)
                | (((long) buffer[offset++] & 0xff) << 8)
                | ((long) buffer[offset] & 0xff);
    }
}
