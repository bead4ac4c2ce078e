/*
 * Encodes a string into bytes once, in UTF-8 unless a charset name is given. It reports their
 * exact length, gives a fresh stream on each call, and has no content type.
 */
package app.web;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class StringBody implements ByteSource {

    private byte[] _bytes;

    public StringBody(String content) {
        this(content, null);
    }

    public StringBody(String content, String charset) {
        // Charset.forName throws for an unknown or malformed name, so a bad charset fails here in
        // the constructor.
        _bytes = content.getBytes(charset == null ? StandardCharsets.UTF_8 : Charset.forName(charset));
    }

    public long length() {
        return _bytes.length;
    }

    public String getContentType() {
        return null;
    }

    public InputStream getStream() {
        return new ByteArrayInputStream(_bytes);
    }
}
