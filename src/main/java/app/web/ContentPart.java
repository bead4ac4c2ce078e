/*
 * Pairs a content type and an optional charset with a ByteSource, and copies that source's bytes
 * to a stream, through a Transform when one is given.
 */
package app.web;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ContentPart {

    private String _contentType;

    private ByteSource _source;

    private String _charset;

    public ContentPart(int index, String contentType, ByteSource source) {
        _contentType = contentType;
        _source = source;
    }

    public String getContentType() {
        return _contentType;
    }

    public void setCharset(String charset) {
        _charset = charset;
    }

    public String getCharset() {
        return _charset;
    }

    /**
     * Passes the source's length on, so it is -1 when the source does not know it.
     */
    public long getLength() {
        return _source.length();
    }

    // copies the bytes of the part to out, through the transform when one is given
    public void writeTo(OutputStream out, Transform transform) throws IOException {
        InputStream in = _source.getStream();
        if (transform != null) {
            in = transform.transform(in);
        }
        // The try begins after the transform is applied, so it is the stream returned by the
        // transform that gets closed, also when the copy fails.
        try {
            in.transferTo(out);
        } finally {
            in.close();
        }
    }
}
