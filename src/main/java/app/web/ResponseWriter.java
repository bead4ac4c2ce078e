/*
 * Writes response lines as ISO-8859-1 bytes, each ending in CRLF. Content is copied to the output
 * either as it is or in chunked transfer coding, and finish flushes what was written.
 */
package app.web;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * writes the lines and the content of a response to a stream
 */
public class ResponseWriter {

    private static final byte[] CRLF = { '\r', '\n' };

    private OutputStream _out;

    public ResponseWriter(OutputStream out) {
        _out = out;
    }

    public OutputStream getOutputStream() {
        return _out;
    }

    // writes the line and CRLF; null writes only CRLF
    public void writeLine(String line) {
        try {
            if (line != null) {
                // Characters outside ISO-8859-1 become '?', the replacement byte that
                // String.getBytes uses.
                _out.write(line.getBytes(StandardCharsets.ISO_8859_1));
            }
            _out.write(CRLF);
        } catch (IOException e) {
            // The IOException is thrown unwrapped even though writeLine declares none, so callers
            // see the original exception type.
            throw rethrow(e);
        }
    }

    public void writeContent(SizedContent content, boolean chunked) throws IOException {
        InputStream in = content.getStream();
        if (!chunked) {
            in.transferTo(_out);
            return;
        }
        byte[] buffer = new byte[8192];
        int count;
        // Each read becomes one chunk: its size in hexadecimal, CRLF, the bytes, then CRLF.
        // Reading the 5 bytes of "hello" gives 5\r\nhello\r\n.
        while ((count = in.read(buffer)) != -1) {
            // A read that returns zero bytes is skipped, because a chunk of size 0 would end the
            // body early.
            if (count > 0) {
                writeLine(Integer.toHexString(count));
                _out.write(buffer, 0, count);
                _out.write(CRLF);
            }
        }
        // The size-0 chunk followed by an empty line ends the body, with no trailers.
        writeLine("0");
        writeLine(null);
    }

    public void finish() throws IOException {
        _out.flush();
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
