/*
 * Counts down a byte budget on each read, so the reader sees end of stream once the budget is used
 * up. The wrapped stream is left positioned just past the bytes that were read.
 */
package app.web;

import java.io.IOException;
import java.io.InputStream;

/**
 * gives at most limit bytes of a stream; closing it leaves the stream open
 */
public class LimitedInputStream extends InputStream {

    private InputStream _in;

    private long _remaining;

    public LimitedInputStream(InputStream in, long limit) {
        _in = in;
        _remaining = limit;
    }

    public int read() throws IOException {
        // A limit of zero or below gives end of stream at once, without reading the inner stream.
        if (_remaining <= 0) {
            return -1;
        }
        int value = _in.read();
        if (value >= 0) {
            _remaining--;
        }
        return value;
    }

    public int read(byte[] buff, int off, int len) throws IOException {
        if (_remaining <= 0) {
            return -1;
        }
        // Each request is capped at what remains. With 10 bytes left and an 8192-byte buffer, only
        // 10 bytes are asked of the inner stream. A -1 from the inner stream leaves the budget
        // unchanged.
        int count = _in.read(buff, off, (int) Math.min(len, _remaining));
        if (count > 0) {
            _remaining -= count;
        }
        return count;
    }
}
