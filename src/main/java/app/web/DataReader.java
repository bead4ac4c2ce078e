/*
 * Reads big-endian integers from a DataInputStream one byte at a time, returning unsigned values
 * in a wider type where the bit pattern would otherwise turn negative. Each call consumes a fixed
 * 2, 4, 4 or 8 bytes, and DataInputStream.readByte throws EOFException if the stream ends first.
 */
package app.web;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * DataReader reads unsigned data from the stream.
 */

public class DataReader {

    public static int readUnsignedShort(DataInputStream in) throws IOException {
        // The result lies in 0..65535: bytes 0xFF 0xFF give 65535, not -1.
        return ((in.readByte() & 0xff) << 8 )| (in.readByte() & 0xff);
    }

    /**
     * Signed result: the first byte lands in the sign bit, so 0xFF 0xFF 0xFF 0xFF gives -1.
     */
    public static int readInt(DataInputStream in) throws IOException {
        return ((in.readByte() & 0xff) << 24 )|
               ((in.readByte() & 0xff) << 16 )|
               ((in.readByte() & 0xff) << 8 ) |
               (in.readByte() & 0xff);
    }

    public static long readUnsignedInt(DataInputStream in) throws IOException {
        // Widening to long before the shift keeps the top bit positive, so 0xFF 0xFF 0xFF 0xFF
        // gives 4294967295.
        return (((long)in.readByte() & 0xff) << 24 )|
               (((long)in.readByte() & 0xff) << 16 )|
               (((long)in.readByte() & 0xff) << 8 ) |
               ((long)in.readByte() & 0xff);
    }

    /**
     * Each byte is widened to long first, since an int shifted by 56 would wrap the shift count to
     * 24.
     */
    public static long readLong(DataInputStream in) throws IOException {
        return (((long)in.readByte() & 0xff) << 56 )|
               (((long)in.readByte() & 0xff) << 48 )|
               (((long)in.readByte() & 0xff) << 40 )|
               (((long)in.readByte() & 0xff) << 32 )|
               (((long)in.readByte() & 0xff) << 24 )|
               (((long)in.readByte() & 0xff) << 16 )|
               (((long)in.readByte() & 0xff) << 8 ) |
               ((long)in.readByte() & 0xff);
    }
}
