/*
 * Writes each response type into a byte buffer through ResponseWriter and checks the status line,
 * headers and body of the resulting text. The cases are a string body with its length, date, cache
 * and cookie headers; a body of unknown length sent chunked with a checksum header; HTML-escaped
 * error and not-found pages; a redirect; and an empty 204.
 */
package app.web;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

class ResponseTest {

    /**
     * Decodes the output as UTF-8. Header lines are written as ISO-8859-1, so they compare
     * correctly only while they stay ASCII.
     */
    static String written(HttpResponse response) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        response.writeTo(new ResponseWriter(out));
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    void contentResponseFromString() throws Exception {
        // The body mixes one-, two- and three-byte characters: 7 characters take 10 bytes, and
        // Content-Length must count the bytes.
        String body = "h\u00e9llo \u20ac";
        ContentResponse response = new ContentResponse(body, "text/plain");
        response.setHeader("X-One", "1");
        response.setHeader("X-Two", "2");
        response.getCookieList().add(new Cookie("session", "abc"));
        String text = written(response);

        assertTrue(text.startsWith("HTTP/1.1 200 OK\r\n"), text);
        assertTrue(text.contains("\r\nCache-Control: private\r\n"), text);
        // The Date pattern checks the shape of the value, not the value itself, since the clock
        // moves between runs.
        assertTrue(text.matches("(?s).*\r\nDate: \\w{3}, \\d{2} \\w{3} \\d{4} \\d{2}:\\d{2}:\\d{2} GMT\r\n.*"), text);
        assertTrue(text.contains("\r\nContent-Length: " + body.getBytes(StandardCharsets.UTF_8).length + "\r\n"), text);
        // There is no space after the semicolon here, unlike text/xml; charset=UTF-8 in the
        // XmlResponse test.
        assertTrue(text.contains("\r\nContent-Type: text/plain;charset=UTF-8\r\n"), text);
        // X-One then X-Two must come out adjacent and in the order they were set, which
        // BaseMessage's insertion-ordered map keeps.
        assertTrue(text.contains("\r\nX-One: 1\r\nX-Two: 2\r\n"), text);
        assertTrue(text.contains("\r\nSet-Cookie: session=abc\r\n"), text);
        assertTrue(text.endsWith("\r\n\r\n" + body), text);
    }

    @Test
    void unknownLengthIsWrittenChunkedWithChecksum() throws Exception {
        // A length of -1 marks the length as unknown, so the response must be sent chunked;
        // getStream returns a new stream on each call.
        SizedContent content = new SizedContent() {
            public long length() {
                return -1;
            }

            public InputStream getStream() {
                return new ByteArrayInputStream("hello".getBytes(StandardCharsets.US_ASCII));
            }

            public void close() {
            }
        };
        // The last argument, 255, must show up as the arc.check.sum header in hexadecimal: ff.
        String text = written(new ContentResponse(HttpResponse.OK, content, "text/plain", 255L));

        assertTrue(text.contains("\r\nTransfer-Encoding: chunked\r\n"), text);
        assertFalse(text.contains("Content-Length"), text);
        assertTrue(text.contains("\r\narc.check.sum: ff\r\n"), text);
        // "hello" becomes one chunk of size 5, followed by the size-0 chunk and an empty line.
        assertTrue(text.endsWith("\r\n\r\n5\r\nhello\r\n0\r\n\r\n"), text);
    }

    @Test
    void errorPagesEscapeUrlAndTrace() throws Exception {
        // Both the URL and the exception message contain '<', which must appear only in escaped
        // form; the page also names the exception class.
        String text = written(new ErrorResponse(HttpResponse.INTERNAL_SERVER_ERROR, "/a<b",
                new IllegalStateException("x<y")));
        assertTrue(text.startsWith("HTTP/1.1 500 Internal server error\r\n"), text);
        assertTrue(text.contains("/a&lt;b"), text);
        assertTrue(text.contains("java.lang.IllegalStateException: x&lt;y"), text);
        assertFalse(text.contains("a<b") || text.contains("x<y"), text);

        // Given a message string instead of an exception, the page shows the message in a table
        // cell and has no Cause section.
        text = written(new ErrorResponse(HttpResponse.BAD_REQUEST, "/a<b", "went wrong"));
        assertTrue(text.startsWith("HTTP/1.1 400 Bad request\r\n"), text);
        assertTrue(text.contains("<td>/a&lt;b</td>") && text.contains("<td>went wrong</td>"), text);
        assertFalse(text.contains("Cause:"), text);
    }

    @Test
    void notFoundPage() throws Exception {
        // The '&' in the URL must be escaped to &amp; in the page text.
        String text = written(new NotFoundResponse("/x&y"));
        assertTrue(text.startsWith("HTTP/1.1 404 Not found\r\n"), text);
        assertTrue(text.contains("The url: /x&amp;y not found"), text);
    }

    @Test
    void redirect() throws Exception {
        // The Location header keeps the raw URL, while the HTML body escapes its '&'.
        String text = written(new RedirectResponse("/new?a=1&b=2"));
        assertTrue(text.startsWith("HTTP/1.1 301 Moved permanently\r\n"), text);
        assertTrue(text.contains("\r\nLocation: /new?a=1&b=2\r\n"), text);
        assertTrue(text.endsWith("\r\n\r\n<HTML><BODY>Please redirect to the url /new?a=1&amp;b=2</BODY></HTML>"), text);
    }

    @Test
    void emptyResponseHasNoBody() throws Exception {
        // A 204 writes Content-Length 0 as its last header and nothing after the empty line.
        String text = written(new EmptyResponse(HttpResponse.NO_CONTENT));
        assertTrue(text.startsWith("HTTP/1.1 204 No content\r\n"), text);
        assertTrue(text.endsWith("\r\nContent-Length: 0\r\n\r\n"), text);
    }
}
