/*
 * Feeds raw messages, encoded as ISO-8859-1, through HttpMessageParser by way of a LineReader, and
 * checks what it builds. For requests that covers the method, decoded URI, version,
 * case-insensitive headers and a body cut to Content-Length, plus null or EOFException for empty
 * or short request lines. For responses it covers the exceptions for status 407, error statuses
 * and malformed status lines. It also checks both shapes of OptionsResponse output.
 */
package app.web;

import static org.junit.jupiter.api.Assertions.*;

import arc.http.Http;
import arc.http.HttpRequest;
import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

class ParserTest {

    /**
     * Each call builds a new reader. ISO-8859-1 maps every character below 256 to exactly one
     * byte.
     */
    static LineReader reader(String message) {
        return new LineReader(new ByteArrayInputStream(message.getBytes(StandardCharsets.ISO_8859_1)));
    }

    static HttpRequest request(String message) throws Exception {
        // The ports 8080 and 50000 are only passed to the parser; no assertion reads them back.
        return HttpMessageParser.parseRequest(8080, 50000, reader(message));
    }

    @Test
    void parseRequestWithHeadersAndBody() throws Exception {
        // The parser must skip the leading empty line, decode %20 in the path while keeping ?x=1,
        // and drop the space before the colon in "X-Name :". Content-Length 4 cuts the body to
        // "body" out of "bodyrest".
        HttpRequest request = request("\r\nGET /a%20b?x=1 HTTP/1.1\r\nHost: example\r\n"
                + "X-Name : some value\r\nContent-Length: 4\r\n\r\nbodyrest");
        assertEquals("GET", request.getMethod());
        assertEquals("/a b?x=1", request.getUri());
        assertEquals(1, request.getVersion().getMajor());
        assertEquals(1, request.getVersion().getMinor());
        // Looking up "host" finds the "Host" header because BaseMessage keys headers by their
        // lower-case name.
        assertEquals("example", request.getHeader("host"));
        assertEquals("some value", request.getHeader("X-Name"));
        assertEquals("body", new String(request.getPart(0).getStream().readAllBytes(), StandardCharsets.US_ASCII));
    }

    @Test
    void requestLineErrors() throws Exception {
        // Input with only blank lines, or no input at all, gives null rather than an error, and
        // Example stops quietly on null. A request line missing its URI or its version ends in
        // EOFException.
        assertNull(request("\r\n\r\n"));
        assertNull(request(""));
        assertThrows(EOFException.class, () -> request("GET\r\n\r\n"));
        assertThrows(EOFException.class, () -> request("GET /a\r\n\r\n"));
    }

    @Test
    void parseResponseOk() throws Exception {
        // After the head is parsed, the stream behind the reader must still hold "rest", so a
        // successful parseResponse leaves the body unread.
        LineReader reader = reader("HTTP/1.1 200 OK\r\nContent-Type: text/plain\r\n\r\nrest");
        HttpRequest response = HttpMessageParser.parseResponse(reader);
        assertEquals("text/plain", response.getContentType());
        assertEquals("rest", new String(reader.getStream().readAllBytes(), StandardCharsets.US_ASCII));
    }

    @Test
    void parseResponseProxyAuthentication() {
        // Status 407 raises ExProxyAuthenticationRequired, with the reason phrase as its message.
        Http.ExProxyAuthenticationRequired e = assertThrows(Http.ExProxyAuthenticationRequired.class,
                () -> HttpMessageParser.parseResponse(reader("HTTP/1.1 407 Proxy Authentication Required\r\n\r\n")));
        assertEquals("Proxy Authentication Required", e.getMessage());
    }

    @Test
    void parseResponseErrorCarriesBody() {
        Http.ExError e = assertThrows(Http.ExError.class, () -> HttpMessageParser.parseResponse(reader(
                "HTTP/1.1 404 Not Found\r\nContent-Type: text/plain; charset=ISO-8859-1\r\n"
                        + "Content-Length: 4\r\n\r\nn\u00f6peMORE")));
        assertEquals(404, e.getCode());
        assertEquals("Not Found", e.getStatus());
        assertEquals("n\u00f6pe", e.getBody());
    }

    @Test
    void malformedStatusLines() {
        // Each malformed status line has its own message: a code with no reason, a code that is
        // not an integer, and a version token without its slash. Only the last message is compared
        // in full.
        Exception e = assertThrows(Exception.class,
                () -> HttpMessageParser.parseResponse(reader("HTTP/1.1 200\r\n\r\n")));
        assertTrue(e.getMessage().endsWith("missing status value."), e.getMessage());
        e = assertThrows(Exception.class,
                () -> HttpMessageParser.parseResponse(reader("HTTP/1.1 abc OK\r\n\r\n")));
        assertTrue(e.getMessage().endsWith("status code is not an integer. Found 'abc'"), e.getMessage());
        e = assertThrows(Exception.class,
                () -> HttpMessageParser.parseResponse(reader("HTTP1.1 200 OK\r\n\r\n")));
        assertEquals("Expected HTTP version token. Found 'HTTP1.1'", e.getMessage());
    }

    @Test
    void optionsAllowOrCors() throws Exception {
        String[] options = { "GET", "OPTIONS" };
        // Without an Origin header, the response lists the methods in Allow and has no CORS
        // headers.
        String text = ResponseTest.written(new OptionsResponse(request("OPTIONS / HTTP/1.1\r\n\r\n"), options));
        assertTrue(text.contains("\r\nAllow: GET, OPTIONS\r\n"), text);
        assertFalse(text.contains("Access-Control"), text);

        // With Origin and the Access-Control request headers, the CORS headers replace Allow. They
        // echo the origin and the requested headers, add a max age of 1728000, and must appear in
        // this order, followed by Content-Type text/xml.
        text = ResponseTest.written(new OptionsResponse(request("OPTIONS / HTTP/1.1\r\nOrigin: http://a\r\n"
                + "Access-Control-Request-Method: GET\r\nAccess-Control-Request-Headers: X-A\r\n\r\n"), options));
        assertFalse(text.contains("Allow:"), text);
        assertTrue(text.contains("\r\nAccess-Control-Allow-Origin: http://a\r\n"
                + "Access-Control-Allow-Methods: GET, OPTIONS\r\nAccess-Control-Allow-Headers: X-A\r\n"
                + "Access-Control-Max-Age: 1728000\r\nContent-Type: text/xml\r\n"), text);
    }
}
