/*
 * Wraps an input stream and counts the bytes actually delivered through its two read methods;
 * getCount returns the running total. End of stream and zero-length reads add nothing.
 */
package app.web;

import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream extends InputStream {

    private InputStream _stream;

    private long count;

    public CountingInputStream(InputStream stream) {
        _stream = stream;
        count = 0;
    }


    public int read(byte[] buff, int off, int len) throws IOException {
        int bytesRead = _stream.read(buff, off, len);
        // Only positive results are added, because -1 at end of stream would otherwise lower the
        // count.
        if (bytesRead > 0) {
            count += bytesRead;
        }
        return bytesRead;
    }

    public int read() throws IOException {
        int value = _stream.read();
        if (value >= 0) {
            count++;
        }
        return value;
    }

    public int available() throws IOException {
        return _stream.available();
    }

    public long getCount() {
        return count;
    }
}
