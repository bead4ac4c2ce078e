package app.web;

import arc.http.HttpRequest;

import java.io.IOException;

/**
 * Iterates over the parts of a request: the xml content first, then an
 * optional attachment given as request parameter, then the parts of the
 * request itself.
 */
public class XmlPartSource implements PartIterator {

    // xml content, returned as the first part
    private ByteSource body;

    // meta information
    private String attachmentName; // is null if no direct attachment
    private String attachmentType;

    private HttpRequest request; // to be able to fetch the parts
    private int partCount = 1;

    // for reading
    private int partIndex; // index of next part to return
    private String charset;

    // optional transformation applied to the request parts
    private Transform transform;

    public XmlPartSource(ByteSource source, HttpRequest request, String charset) {
        try {
            attachmentName = null;
            attachmentType = null;

            if (request.hasAttachments()) {
                attachmentName = request.getParameter("attachment");
                if (attachmentName != null) {
                    partCount++;
                    attachmentType = request.getParameter("attachment-type");
                    if (attachmentType == null) {
                        attachmentType = "text/plain";
                    }
                }
                partCount += request.getPartCount();
            }

            if (source.length() >= Integer.MAX_VALUE) {
                throw new Exception("XML content is too big: " + source.length());
            }

            this.body = source;
            this.request = request;
            this.partIndex = 0;
            this.charset = charset;
            this.transform = null;

        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * does not stream
     * 
     */
    public boolean isStreaming() {
        return false;
    }

    public void close() {
    }

    public boolean hasNext() {
        if (remaining() > 0) {
            return true;
        }
        return false;
    }

    public int remaining() {
        return this.partCount - this.partIndex;
    }

    public ContentPart next() throws IOException {
        if (!hasNext()) {
            return null;
        }

        ContentPart part;

        // first part is always the xml content
        if (partIndex == 0) {
            partIndex++;
            part = new ContentPart(1, "text/xml", body);
            part.setCharset(charset);
        } else {
            // next part we handle indirect attached value as string content
            if (partIndex == 1 && attachmentName != null) {
                partIndex++;
                ByteSource source = new StringBody(attachmentName, charset);
                part = new ContentPart(1, attachmentType,
                        source);
                part.setCharset(charset);
            } else {
                // all other parts are requested directly from the request, by their own index
                partIndex++;
                ByteSource source = request.getPart(partIndex - (attachmentName != null ? 3 : 2));

                // a part without a content type is reported as "content/unknown"
                String contentType = source.getContentType();
                if (contentType == null) {
                    contentType = "content/unknown";
                }

                if (transform != null) {
                    source = new TransformedSource(transform, source, true);
                }

                part = new ContentPart(1, contentType,
                        source);
            }
        }
        return part;
    }

    /**
     * method does nothing.
     * 
     */
    public void setRetainBody(boolean retainBodies) {
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
