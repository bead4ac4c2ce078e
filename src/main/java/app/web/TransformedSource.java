/*
 * Each getStream call opens the wrapped source's stream and passes it through the transform. The
 * content type comes from the source unchanged.
 */
package app.web;

import java.io.IOException;
import java.io.InputStream;

/**
 * a source read through a transform; its length is not known
 */
public class TransformedSource implements ByteSource {

    private Transform _transform;

    private ByteSource _source;

    public TransformedSource(Transform transform, ByteSource source, boolean closeSource) {
        _transform = transform;
        _source = source;
    }

    /**
     * Wrapped in SizedContent, for example by ByteSourceAdapter, this -1 becomes the value that
     * means chunked sending.
     */
    public long length() {
        return -1;
    }

    public String getContentType() {
        return _source.getContentType();
    }

    public InputStream getStream() throws IOException {
        return _transform.transform(_source.getStream());
    }
}
