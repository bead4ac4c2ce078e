/*
 * Presents a ByteSource as SizedContent and passes its length through. It remembers the stream it
 * last handed out so that close() can close it; each getStream call asks the source again and
 * replaces the stream it remembers.
 */
package app.web;

import java.io.IOException;
import java.io.InputStream;

public class ByteSourceAdapter implements SizedContent {

    private ByteSource _source;

    // the stream handed out, closed by close()
    private InputStream _stream;

    public ByteSourceAdapter(ByteSource source) {
        _source = source;
    }

    public long length() {
        return _source.length();
    }

    public InputStream getStream() throws IOException {
        _stream = _source.getStream();
        return _stream;
    }

    public void close() throws IOException {
        if (_stream != null) {
            _stream.close();
            _stream = null;
        }
    }
}
