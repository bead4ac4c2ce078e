// Stand-in for the framework's arc.http.HttpRequest: a parsed request (or
// response head) with its headers, query parameters and its body parts: the
// parts of a multipart body, else the whole body read from the stream behind
// the head.
package arc.http;

import app.web.BaseMessage;
import app.web.ByteSource;
import app.web.HttpHeader;
import app.web.HttpVersion;
import app.web.LimitedInputStream;
import app.web.LineReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class HttpRequest extends BaseMessage {

    private String _method;

    private String _uri;

    private LineReader _reader;

    private List<ByteSource> _parts;

    public HttpRequest(int localPort, int remotePort, String method, String uri,
            HttpVersion version, List headers, LineReader reader) {
        super(version);
        _method = method;
        _uri = uri;
        _reader = reader;
        if (headers != null) {
            for (HttpHeader header : (List<HttpHeader>) headers) {
                setHeader(header.getName(), header.getValue());
            }
        }
    }

    public String getMethod() {
        return _method;
    }

    public String getUri() {
        return _uri;
    }

    public long getContentLength() {
        String length = getHeader("Content-Length");
        return length == null ? -1 : Long.parseLong(length.trim());
    }

    public String getContentType() {
        return getHeader("Content-Type");
    }

    public String getCharset() {
        return getContentTypeParameter("charset");
    }

    private String getContentTypeParameter(String name) {
        String contentType = getContentType();
        if (contentType == null) {
            return null;
        }
        for (String param : contentType.split(";")) {
            param = param.trim();
            if (param.toLowerCase(Locale.ROOT).startsWith(name + "=")) {
                return param.substring(name.length() + 1).trim().replace("\"", "");
            }
        }
        return null;
    }

    public String getParameter(String name) {
        int start = _uri == null ? -1 : _uri.indexOf('?');
        if (start == -1) {
            return null;
        }
        for (String pair : _uri.substring(start + 1).split("&")) {
            int eq = pair.indexOf('=');
            if ((eq == -1 ? pair : pair.substring(0, eq)).equals(name)) {
                return eq == -1 ? "" : pair.substring(eq + 1);
            }
        }
        return null;
    }

    public boolean hasAttachments() {
        return getContentLength() > 0;
    }

    public int getPartCount() throws IOException {
        return hasAttachments() ? getParts().size() : 0;
    }

    public ByteSource getPart(int index) throws IOException {
        return getParts().get(index);
    }

    private List<ByteSource> getParts() throws IOException {
        if (_parts != null) {
            return _parts;
        }
        _parts = new ArrayList<ByteSource>();
        String boundary = getContentTypeParameter("boundary");
        String contentType = getContentType();
        if (boundary == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            _parts.add(part(contentType, getContentLength(), null));
            return _parts;
        }
        byte[] body = new LimitedInputStream(_reader.getStream(), getContentLength()).readAllBytes();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = text.indexOf(delimiter);
        while (pos != -1 && !text.startsWith("--", pos + delimiter.length())) {
            int start = text.indexOf("\r\n\r\n", pos);
            int end = start == -1 ? -1 : text.indexOf("\r\n" + delimiter, start + 4);
            if (end == -1) {
                throw new IOException("Malformed multipart body");
            }
            String type = null;
            for (String line : text.substring(pos, start).split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) {
                    type = line.substring("content-type:".length()).trim();
                }
            }
            _parts.add(part(type, end - start - 4, Arrays.copyOfRange(body, start + 4, end)));
            pos = end + 2;
        }
        return _parts;
    }

    // a part held in bytes, or the body read from the stream when bytes is null
    private ByteSource part(final String contentType, final long length, final byte[] bytes) {
        return new ByteSource() {
            public long length() {
                return length;
            }

            public String getContentType() {
                return contentType;
            }

            public InputStream getStream() {
                return bytes != null ? new ByteArrayInputStream(bytes)
                        : new LimitedInputStream(_reader.getStream(), length);
            }
        };
    }
}
