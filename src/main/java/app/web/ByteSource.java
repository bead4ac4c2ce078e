package app.web;

import java.io.IOException;
import java.io.InputStream;

public interface ByteSource {

    // -1 when the length is not known
    long length();

    // null when there is none
    String getContentType();

    InputStream getStream() throws IOException;
}
