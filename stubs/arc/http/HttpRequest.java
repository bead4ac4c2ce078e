// Stand-in for the framework's arc.http.HttpRequest: a parsed request (or
// response head) with its headers, query parameters and a single body part
// read from the stream behind the head.
package arc.http;

import app.web.BaseMessage;
import app.web.ByteSource;
import app.web.HttpHeader;
import app.web.HttpVersion;
import app.web.LimitedInputStream;
import app.web.LineReader;

import java.io.InputStream;
import java.util.List;
import java.util.Locale;

public class HttpRequest extends BaseMessage {

    private String _method;

    private String _uri;

    private LineReader _reader;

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
        String contentType = getContentType();
        if (contentType == null) {
            return null;
        }
        for (String param : contentType.split(";")) {
            param = param.trim();
            if (param.toLowerCase(Locale.ROOT).startsWith("charset=")) {
                return param.substring("charset=".length()).trim();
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

    public int getPartCount() {
        return hasAttachments() ? 1 : 0;
    }

    public ByteSource getBody() {
        return new ByteSource() {
            public long length() {
                return getContentLength();
            }

            public String getContentType() {
                return HttpRequest.this.getContentType();
            }

            public InputStream getStream() {
                return new LimitedInputStream(_reader.getStream(), getContentLength());
            }
        };
    }
}
