/*
 * Base class for server responses: it holds the status and caching settings, defines the standard
 * status constants and writes the whole response in writeTo. writeTo first sets the general
 * headers (caching, Server, Date, Last-Modified, ETag), then has the subclass add its content
 * headers through writeContentHeaders, then adds cookies. Only after that does it write the status
 * line, every header, the blank line, the subclass body through writeBody, and finally calls
 * finish. Headers must therefore be set before writeTo runs; a header set inside writeBody is
 * never sent.
 */
package app.web;

import arc.archive.ArchiveXmlOutput;
import arc.file.matching.FileSystemCompiler;
import arc.message.DimeRecord;
import arc.mf.client.ServerClient;

import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.zip.DataFormatException;

public abstract class HttpResponse extends BaseMessage {

    /**
     * Passed to BaseMessage as the message version; writeStatusLine writes the literal "HTTP/1.1"
     * instead of reading this field.
     */
    public static HttpVersion HTTP_VERSION = new HttpVersion(1, 1);

    private HttpStatus _status;

    /**
     * When cacheable, writeTo sends Cache-Control with _cacheControl; otherwise it sends the
     * no-cache and no-store headers instead.
     */
    private boolean _cacheable = true;

    private String _cacheControl = "private";

    private Date _lastModified;

    private String _etag;

    /**
     * When null, writeTo sends no Server header.
     */
    private static String _serverName = null;

    /**
     * 1xx Informational
     */
    public static final HttpStatus CONTINUE = new HttpStatus(100, "Continue");

    public static final HttpStatus SWITCHING_PROTOCOLS = new HttpStatus(101,
            "Switching protocols");

    /**
     * 2xx Success
     */
    public static final HttpStatus OK = new HttpStatus(200, "OK");

    public static final HttpStatus CREATED = new HttpStatus(201, "Created");

    public static final HttpStatus ACCEPTED = new HttpStatus(202, "Accepted");

    public static final HttpStatus NON_AUTHORITATIVE_INFORMATION = new HttpStatus(
            203, "Non-authoratative information");

    public static final HttpStatus NO_CONTENT = new HttpStatus(204, "No content");

    public static final HttpStatus RESET_CONTENT = new HttpStatus(205,
            "Reset content");

    public static final HttpStatus PARTIAL_CONTENT = new HttpStatus(206,
            "Partial content");

    /**
     * 3xx Redirection
     */
    public static final HttpStatus MULTIPLE_CHOICES = new HttpStatus(300,
            "Multiple choices");

    public static final HttpStatus MOVED_PERMANENTLY = new HttpStatus(301,
            "Moved permanently");

    public static final HttpStatus FOUND = new HttpStatus(302, "Object moved");

    public static final HttpStatus SEE_OTHER = new HttpStatus(303, "See other");

    public static final HttpStatus NOT_MODIFIED = new HttpStatus(304,
            "Not modified");

    public static final HttpStatus USE_PROXY = new HttpStatus(305, "Use proxy");

    public static final HttpStatus TEMPORARY_REDIRECT = new HttpStatus(307,
            "Temporary redirect");

    /**
     * 4xx Client Error
     */
    public static final HttpStatus BAD_REQUEST = new HttpStatus(400,
            "Bad request");

    public static final HttpStatus UNAUTHORIZED = new HttpStatus(401,
            "Authorization Required");

    public static final HttpStatus PAYMENT_REQUIRED = new HttpStatus(402,
            "Payment required");

    public static final HttpStatus FORBIDDEN = new HttpStatus(403, "Forbidden");

    public static final HttpStatus NOT_FOUND = new HttpStatus(404, "Not found");

    public static final HttpStatus METHOD_NOT_ALLOWED = new HttpStatus(405,
            "Method not allowed");

    public static final HttpStatus NOT_ACCEPTABLE = new HttpStatus(406,
            "Not acceptable");

    public static final HttpStatus PROXY_AUTHENTICATION_REQUIRED = new HttpStatus(
            407, "Proxy authentication required");

    public static final HttpStatus REQUEST_TIMEOUT = new HttpStatus(408,
            "Request timed out");

    public static final HttpStatus CONFLICT = new HttpStatus(409, "Conflict");

    public static final HttpStatus GONE = new HttpStatus(410, "Gone");

    public static final HttpStatus LENGTH_REQUIRED = new HttpStatus(411,
            "Length required");

    public static final HttpStatus PRECONDITION_FAILED = new HttpStatus(412,
            "Precondition failed");

    public static final HttpStatus REQUEST_ENTITY_TOO_LARGE = new HttpStatus(
            413, "Request entity too large");

    public static final HttpStatus REQUEST_URI_TOO_LARGE = new HttpStatus(414,
            "Request uri too large");

    public static final HttpStatus UNSUPPORTED_MEDIA_TYPE = new HttpStatus(415,
            "Unsupported media type");

    public static final HttpStatus REQUESTED_RANGE_NOT_SATISFIABLE = new HttpStatus(
            416, "Request range not satisfiable");

    public static final HttpStatus EXPECTATION_FAILED = new HttpStatus(417,
            "Expectation failed");

    /**
     * 5xx Server Error
     */
    public static final HttpStatus INTERNAL_SERVER_ERROR = new HttpStatus(500, 
            "Internal server error");

    public static final HttpStatus NOT_IMPLEMENTED = new HttpStatus(501,
            "Not implemented");

    public static final HttpStatus BAD_GATEWAY = new HttpStatus(502,
            "Bad gateway");

    public static final HttpStatus SERVICE_UNAVAILABLE = new HttpStatus(503,
            "Service unavailable");

    public static final HttpStatus GATEWAY_TIMEOUT = new HttpStatus(504,
            "Gateway time-out");

    public static final HttpStatus HTTP_VERSION_NOT_SUPPORTED = new HttpStatus(
            505, "Version not supported");

    /**
     * 207 and 423 are WebDAV status codes, listed after the 5xx group.
     */
    public static final HttpStatus MULTI_STATUS = new HttpStatus(207,
            "Multi-Status");
    public static final HttpStatus LOCKED = new HttpStatus(423,
            "Locked");

    /**
     * Last-Modified and ETag start null, so writeTo leaves both headers out.
     */
    public HttpResponse(HttpStatus status) {
        super(HTTP_VERSION);
        this._status = status;
        _lastModified = null;
        _etag = null;
    }

    public String toString() {
        return getStatus().toString();
    }

    public HttpStatus getStatus() {
        return _status;
    }

    public String getEtag() {
        return _etag;
    }

    /**
     * The Date header takes the clock at write time, not at construction.
     */
    public void writeTo(ResponseWriter out) throws ArchiveXmlOutput.ExInvalidType,
            FileSystemCompiler.ExTerminated, DimeRecord.ExInvalidDIMEFormat,
            ServerClient.ExNotConnected, IOException, InterruptedException,
            DataFormatException {
        Date now = Clock.now();
        if (_cacheable) {
            setHeader("Cache-Control", _cacheControl);
        } else {
            setHeader("Pragma", "no-cache");
            // "Expires: 0" is not a valid date, and HTTP treats an invalid Expires value as
            // already expired.
            setHeader("Cache-Control", "no-store, no-cache, must-revalidate, max-age=0");
            setHeader("Expires", "0");
        }
        if (_serverName != null) {
            setHeader("Server", _serverName);
        }
        setHeader("Date", HttpDate.format(now));
        if (_lastModified != null) {
            setHeader("Last-Modified", HttpDate.format(_lastModified));
        }
        String etag = getEtag();
        if (etag != null) {
            setHeader("ETag", etag);
        }

        // Content headers are added here, before any line is written, because the head goes out in
        // one pass below.
        writeContentHeaders();

        // set cookies
        CookieList cookies = getCookieList();
        if (cookies != null) {
            List cookieList = cookies.getCookies();
            if (cookieList != null) {
                for (Cookie cookie : (List<Cookie>) cookieList) {
                    setHeader("Set-Cookie", cookie.toString());
                }
            }
        }

        // HTTP fixes the order: status line, headers, an empty line, then the body.
        writeStatusLine(out);
        writeCustomHeaders(out);
        // empty line to separate header and content
        out.writeLine(null);
        writeBody(out);
        // finish is reached only if writeBody returns normally; an exception from writeBody skips
        // it.
        out.finish();
    }

    protected abstract void writeContentHeaders();

    protected abstract void writeBody(ResponseWriter out) throws ArchiveXmlOutput.ExInvalidType,
            FileSystemCompiler.ExTerminated, DimeRecord.ExInvalidDIMEFormat,
            ServerClient.ExNotConnected, IOException, InterruptedException,
            DataFormatException;

    /**
     * A null reason prints as "unknown", so new HttpStatus(299, null) gives "HTTP/1.1 299
     * unknown".
     */
    private void writeStatusLine(ResponseWriter out) {
        StringBuffer buff = new StringBuffer();
        buff.append("HTTP/1.1 ");
        buff.append(_status.getCode());
        buff.append(" ");
        if (_status.getReason() == null) {
            buff.append("unknown");
        } else {
            buff.append(_status.getReason());
        }
        out.writeLine(buff.toString());
    }

    private void writeCustomHeaders(ResponseWriter out) {
        // Writes one "Name: value" line per header name, using the single value getHeader returns
        // for that name.
        for (String name : (Collection<String>) getHeaderNames()) {
            out.writeLine(name + ": " + getHeader(name));
        }

    }
}
