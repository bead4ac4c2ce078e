/*
 * Parses HTTP request and response heads from a LineReader into HttpRequest objects. Both entry
 * points read a start line token by token, parse the version with parseVersion and collect headers
 * with parseHeaders until the reader has no more lines. They then hand the reader itself to the
 * HttpRequest, so the body is read later from where the head ended. For responses, status 200
 * returns the head, 407 becomes a proxy authentication exception, and any other code becomes an
 * Http.ExError carrying the body text that readBody reads. Checked exceptions leave through
 * rethrow without being declared.
 */
package app.web;

import arc.http.Http;
import arc.http.HttpRequest;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class HttpMessageParser {

    /**
     * Returns null when only blank lines remain; a start line missing its method or URI throws
     * EOFException. The URI is URL-decoded before it is stored in the request.
     */
    public static HttpRequest parseRequest(int localPort, int remotePort,
            LineReader reader) throws IOException {

        reader.skipBlankLines();
        if (!reader.hasMoreLines()) {
            return null;
        }
        String method = reader.readToken();
        if (method == null) {
            throw new EOFException("Garbage in the stream?");
        }

        String uri = reader.readToken();
        // A missing version is not checked here, because parseVersion turns null into
        // EOFException.
        String strVersion = reader.readToken();
        if (uri == null)
            throw new EOFException("Garbage in the stream?");

        HttpVersion version = parseVersion(strVersion);

        List headers = parseHeaders(reader);
        return new HttpRequest(localPort, remotePort, method,
                UrlCodec.decode(uri), version, headers, reader);
    }

    /**
     * Reads a status line such as "HTTP/1.1 200 OK" as version, code and reason. A 200 response
     * returns a head with port 0, a null method and a null URI. Every failure, including the Http
     * exceptions thrown below, leaves through rethrow unchanged.
     */
    public static HttpRequest parseResponse(LineReader reader) {

        try {
            reader.skipBlankLines();
            if (!reader.hasMoreLines())
                return null;

            String strVersion = reader.readToken();
            String strStatus = reader.readToken();
            String statusValue = reader.readValue();
            // The version is parsed only after all three tokens are read, so a bad version fails
            // before the status code and reason are checked.
            HttpVersion version = parseVersion(strVersion);

            if (strStatus == null) {
                throw new Exception(
                        "Expected HTTP response of the form: 'HTTP/<version> <status code> <status value>': missing status code.");
            }

            if (statusValue == null) {
                throw new Exception(
                        "Expected HTTP response of the form: 'HTTP/<version> <status code> <status value>': missing status value.");
            }

            int statusCode;
            try {
                // A non-numeric code such as "2OO" fails here with a message that quotes the
                // token.
                statusCode = Integer.parseInt(strStatus);
            } catch (Throwable e) {
                throw new Exception(
                        "Expected HTTP response of the form: 'HTTP/<version> <status code> <status value>': status code is not an integer. Found '"
                                + strStatus + "'");
            }

            List headers = parseHeaders(reader);

            HttpRequest req = new HttpRequest(0, 0, null, null, version,
                    headers, reader);

            // if the status is 200 then everything is ok. 407 asks for proxy
            // authentication. for any other status read the body as a string,
            // and create an error exception
            switch (statusCode) {
            case 200:
                return req;
            case 407:
                throw new Http.ExProxyAuthenticationRequired(statusValue);
            default:
                // The body is read only to build the error; on 200 it stays unread in the reader
                // for the caller.
                String body = readBody(req, reader);
                throw new Http.ExError(statusCode, statusValue,
                        body);
            }
        } catch (Throwable e) {
            // Catching Throwable also catches the Http exceptions thrown in the switch, and
            // rethrow passes them on as they are.
            throw rethrow(e);
        }
    }

    /**
     * Returns null when the content length is -1 or there is no content type. Otherwise it reads
     * the reader's stream through a LimitedInputStream set to the content length and joins the
     * lines without separators, so "a\nb" becomes "ab".
     */
    private static String readBody(HttpRequest req, LineReader reader)
            throws IOException {
        if (req.getContentLength() == -1)
            return null;
        if (req.getContentType() == null)
            return null;

        String charset = req.getCharset();
        BufferedReader bodyReader;
        // Without a charset, InputStreamReader decodes with the platform default.
        if (charset == null) {
            bodyReader = new BufferedReader(new InputStreamReader(
                    new LimitedInputStream(reader.getStream(),
                            req.getContentLength())));
        } else {
            bodyReader = new BufferedReader(new InputStreamReader(
                    new LimitedInputStream(reader.getStream(),
                            req.getContentLength()), charset));
        }

        StringBuffer buff = new StringBuffer();
        String line = bodyReader.readLine();
        while (line != null) {
            buff.append(line);
            line = bodyReader.readLine();
        }

        return buff.toString();
    }

    /**
     * Takes the text after the last slash and splits it at the first dot: "HTTP/1.1" gives major
     * 1, minor 1. A null token throws EOFException, a missing slash or dot throws an Exception,
     * and non-numeric parts throw NumberFormatException, all rethrown unchecked.
     */
    private static HttpVersion parseVersion(String strVersion) {
        try {

            if (strVersion == null) {
                throw new EOFException();
            }

            String num;
            int slashPos = strVersion.lastIndexOf('/');
            if (slashPos == -1) {
                throw new Exception("Expected HTTP version token. Found '"
                        + strVersion + "'");
            }

            num = strVersion.substring(slashPos + 1);

            int dotPos = num.indexOf('.');
            if (dotPos == -1) {
                throw new Exception("Expected HTTP version token. Found '"
                        + num + "'");
            }

            int major = Integer.parseInt(num.substring(0, dotPos));
            int minor = Integer.parseInt(num.substring(dotPos + 1));

            return new HttpVersion(major, minor);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Each header line gives a name token and a value; a name written with its colon attached, as
     * in "Host:", is cut at its last colon. Returns null rather than an empty list when no header
     * lines follow.
     */
    private static List parseHeaders(LineReader reader) throws IOException {
        List headers = null;

        while (reader.hasMoreLines()) {
            String name = reader.readToken();
            int pos = name.lastIndexOf(':');
            if (pos == -1) {
                // the separator is a token of its own: skip it
                reader.readToken();
            } else {
                name = name.substring(0, pos);
            }

            String value = reader.readValue();
            if (headers == null) {
                headers = new ArrayList(8);
            }
            headers.add(new HttpHeader(name, value));
        }
        return headers;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the original exception object is thrown unchanged;
        // the RuntimeException return type only lets callers write throw rethrow(e) to end a
        // branch.
        throw (T) thrown;
    }

}
