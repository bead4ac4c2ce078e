/*
 * Holds the major and minor numbers of a protocol version, for example 1 and 1 for HTTP/1.1.
 */
package app.web;

public class HttpVersion {

    private int _major;

    private int _minor;

    public HttpVersion(int major, int minor) {
        _major = major;
        _minor = minor;
    }

    public int getMajor() {
        return _major;
    }

    public int getMinor() {
        return _minor;
    }
}
