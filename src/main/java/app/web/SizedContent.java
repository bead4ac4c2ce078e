package app.web;

import java.io.IOException;
import java.io.InputStream;

public interface SizedContent {

    // -1 means the content is sent chunked
    long length();

    InputStream getStream() throws IOException;

    void close() throws IOException;
}
