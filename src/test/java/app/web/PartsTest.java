/*
 * Checks that XmlPartSource yields the XML part first, then text taken from the attachment query
 * parameter, then the request body, either as one part or as one part per multipart section. Also
 * checks that XmlResponse writes only the first part of a list, with its byte length and charset.
 */
package app.web;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

class PartsTest {

    /**
     * Copies the part without a transform and decodes the bytes as ISO-8859-1, one character per
     * byte. A UTF-8 part would therefore show several characters for each non-ASCII character.
     */
    static String content(ContentPart part) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        part.writeTo(out, null);
        return out.toString(StandardCharsets.ISO_8859_1);
    }

    @Test
    void xmlThenAttachmentThenRequestParts() throws Exception {
        // The XML encoded in ISO-8859-1, the attachment parameter and the 3-byte body make 3
        // parts. The parameter value hello%20there comes back decoded, as text/plain.
        XmlPartSource parts = new XmlPartSource(new StringBody("<a>\u00e9</a>", "ISO-8859-1"),
                ParserTest.request("POST /x?attachment=hello%20there HTTP/1.1\r\n"
                        + "Content-Type: image/png\r\nContent-Length: 3\r\n\r\nabc"), "ISO-8859-1");
        assertEquals(3, parts.remaining());
        ContentPart part = parts.next();
        assertEquals("text/xml", part.getContentType());
        assertEquals("ISO-8859-1", part.getCharset());
        assertEquals("<a>\u00e9</a>", content(part));
        part = parts.next();
        assertEquals("text/plain", part.getContentType());
        assertEquals("hello there", content(part));
        part = parts.next();
        assertEquals("image/png", part.getContentType());
        assertEquals("abc", content(part));
        assertFalse(parts.hasNext());
        assertNull(parts.next());

        // With no attachment parameter there are 2 parts, and a body sent without Content-Type is
        // given content/unknown.
        parts = new XmlPartSource(new StringBody("<a/>"),
                ParserTest.request("POST /x HTTP/1.1\r\nContent-Length: 3\r\n\r\nabc"), null);
        assertEquals(2, parts.remaining());
        parts.next();
        assertEquals("content/unknown", parts.next().getContentType());

        // The multipart body has three sections, and the second has no headers. With the XML part
        // and attachment t this makes 5 parts. A section without Content-Type also gets
        // content/unknown.
        String body = "--b\r\nContent-Type: text/csv\r\n\r\n1,2\r\n--b\r\n\r\nsecond\r\n"
                + "--b\r\nContent-Type: image/gif\r\n\r\nGIF\r\n--b--\r\n";
        parts = new XmlPartSource(new StringBody("<a/>"), ParserTest.request("POST /x?attachment=t HTTP/1.1\r\n"
                + "Content-Type: multipart/mixed; boundary=\"b\"\r\nContent-Length: " + body.length()
                + "\r\n\r\n" + body), null);
        assertEquals(5, parts.remaining());
        parts.next();
        assertEquals("t", content(parts.next()));
        assertEquals("1,2", content(parts.next()));
        part = parts.next();
        assertEquals("content/unknown", part.getContentType());
        assertEquals("second", content(part));
        part = parts.next();
        assertEquals("image/gif", part.getContentType());
        assertEquals("GIF", content(part));
    }

    @Test
    void xmlResponseWritesFirstPart() throws Exception {
        ContentPart xml = new ContentPart(1, "text/xml", new StringBody("<a>\u20ac</a>"));
        xml.setCharset("UTF-8");
        ContentPartList list = new ContentPartList();
        list.add(xml);
        list.add(new ContentPart(1, "text/plain", new StringBody("other")));
        // written decodes the output as UTF-8, so the euro sign in the body compares equal as
        // text.
        String text = ResponseTest.written(new XmlResponse(list));
        assertTrue(text.contains("\r\nContent-Length: 10\r\nContent-Type: text/xml; charset=UTF-8\r\n"), text);
        assertTrue(text.endsWith("\r\n\r\n<a>\u20ac</a>"), text);
    }
}
