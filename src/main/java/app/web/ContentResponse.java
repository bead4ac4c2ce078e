/*
 * Sends an HTTP response whose body comes from a SizedContent, with optional Content-Type,
 * checksum and Content-Encoding headers. Every constructor funnels into the four-argument one;
 * string and ByteSource bodies are first wrapped in a ByteSourceAdapter. HttpResponse.writeTo
 * calls writeContentHeaders before the head is sent and writeBody afterwards, and in both the
 * length the body reports decides between a fixed Content-Length and chunked transfer. The body is
 * closed once writing ends, and close releases it as well when the response is discarded without
 * being written.
 */
package app.web;

import arc.archive.ArchiveXmlOutput;
import arc.file.matching.FileSystemCompiler;
import arc.message.DimeRecord;
import arc.mf.client.ServerClient;

import java.io.IOException;
import java.util.zip.DataFormatException;

public class ContentResponse extends HttpResponse {

    // byte source for the body
    private SizedContent body;

    private String contentType;

    private Long checksum;

    private ContentEncoding encoding;

    public ContentResponse() {
        // Defaults to 200 OK with no body and no content type, which writeContentHeaders reports
        // as Content-Length 0.
        this(HttpResponse.OK, (SizedContent) null, null);
    }

    public ContentResponse(String content, String contentType) {
        // The charset suffix is appended to the given type, so "text/plain" becomes
        // "text/plain;charset=UTF-8".
        this(new ByteSourceAdapter(new StringBody(content)), contentType + ";charset=UTF-8");
    }

    public ContentResponse(SizedContent content, String contentType) {
        this(HttpResponse.OK, content, contentType);
    }

    public ContentResponse(HttpStatus status, ByteSource content, String contentType) {
        // A null ByteSource stays null instead of being wrapped, so the response is sent without a
        // body.
        this(status, content == null ? null : new ByteSourceAdapter(content), contentType);
    }

    public ContentResponse(HttpStatus status, SizedContent content, String contentType) {
        this(status, content, contentType, null);
    }

    public ContentResponse(HttpStatus status, SizedContent content, String contentType,
            Long checksum) {
        super(status);
        body = content;
        this.contentType = contentType;
        this.checksum = checksum;
        encoding = null;
    }

    @Override
    public void close() throws DimeRecord.ExInvalidDIMEFormat, IOException {
        if (body != null) {
            body.close();
        }
    }

    /**
     * Picks the framing from the body length: a length of 0 or more becomes Content-Length, and a
     * negative length, meaning the size cannot be queried, switches to chunked transfer.
     */
    protected void writeContentHeaders() {
        long length;
        if (body == null) {
            length = 0L; // just set length to 0
        } else {
            length = body.length();
        }
        if (length >= 0) {
            setHeader("Content-Length", Long.toString(length));
        } else {
            // have to use chunked transfer when the length
            // of the content cannot be queried
            setHeader("Transfer-Encoding", "chunked");
        }

        if (contentType != null && contentType.length() > 0) {
            setHeader("Content-Type", contentType);
        }

        if (checksum != null) {
            // The checksum is sent as lowercase hex without a prefix, so 255 becomes "ff".
            setHeader("arc.check.sum", Long.toHexString(checksum));
        }

        if (encoding != null) {
            if (encoding.equals(ContentEncoding.DEFLATE)) {
                setHeader("Content-Encoding", "deflate");
            } else if (encoding.equals(ContentEncoding.GZIP)) {
                setHeader("Content-Encoding", "gzip");
            }
        }

    }

    protected void writeBody(ResponseWriter out) throws ArchiveXmlOutput.ExInvalidType,
            FileSystemCompiler.ExTerminated, DimeRecord.ExInvalidDIMEFormat,
            ServerClient.ExNotConnected, IOException, InterruptedException,
            DataFormatException {
        if (body == null) {
            return;
        }
        // A length of -1 means the size is unknown, so the content is written chunked, matching
        // the Transfer-Encoding header set for that case.
        boolean chunked = body.length() == -1;
        try {
            out.writeContent(body, chunked);
        } finally {
            // The finally block closes the body even when writing throws.
            body.close();
        }
    }
}
