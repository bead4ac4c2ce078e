/*
 * Returns a stream to read in place of the one given.
 */
package app.web;

import java.io.IOException;
import java.io.InputStream;

public interface Transform {

    InputStream transform(InputStream in) throws IOException;
}
