/*
 * Sends an XML reply built from a ContentPartList. Only the first part is used: its length sets
 * Content-Length, its charset is added to Content-Type, and its bytes form the body. Any other
 * parts in the list are not written.
 */
package app.web;

import arc.archive.ArchiveXmlOutput;
import arc.file.matching.FileSystemCompiler;
import arc.message.DimeRecord;
import arc.mf.client.ServerClient;

import java.io.IOException;
import java.util.zip.DataFormatException;

public class XmlResponse extends HttpResponse {

    private ContentPartList contents;

    public XmlResponse(ContentPartList contents) {
        super(OK);
        this.contents = contents;
    }

    protected void writeContentHeaders() {
        // The list must hold at least a first part, because both the headers and the body are
        // taken from it.
        ContentPart xmlPart = contents.get(0);
        setHeader("Content-Length", Long.toString(xmlPart.getLength()));
        String contentType = "text/xml";
        if (xmlPart.getCharset() != null) {
            // A charset of UTF-8 gives "text/xml; charset=UTF-8".
            contentType = contentType + "; charset=" + xmlPart.getCharset();
        }
        setHeader("Content-Type", contentType);
    }

    protected void writeBody(ResponseWriter out) throws ArchiveXmlOutput.ExInvalidType,
            FileSystemCompiler.ExTerminated, DimeRecord.ExInvalidDIMEFormat,
            ServerClient.ExNotConnected, IOException, InterruptedException,
            DataFormatException {
        // The part is written straight to the writer's output stream instead of through
        // writeContent, so the bytes written must add up to the Content-Length taken from
        // getLength.
        contents.get(0).writeTo(out.getOutputStream(), null);
    }
}
