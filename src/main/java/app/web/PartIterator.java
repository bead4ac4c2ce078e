/*
 * Steps through the content parts of a message and tells how many parts remain.
 */
package app.web;

import java.io.IOException;

public interface PartIterator {

    boolean isStreaming();

    void close();

    boolean hasNext();

    int remaining();

    ContentPart next() throws IOException;

    void setRetainBody(boolean retainBodies);
}
