/*
 * Holds the protocol version, the headers and the cookies that a message carries. Headers are
 * keyed by their lower-case name, so a lookup ignores case. The name keeps the spelling it was
 * last set with, and names are reported in the order each was first set.
 */
package app.web;

import arc.message.DimeRecord;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * headers, cookies and version shared by requests and responses
 */
public class BaseMessage {

    private HttpVersion _version;

    // header by lower case name, in the order first set
    private Map<String, HttpHeader> _headers = new LinkedHashMap<String, HttpHeader>();

    private CookieList _cookies = new CookieList();

    public BaseMessage(HttpVersion version) {
        _version = version;
    }

    public HttpVersion getVersion() {
        return _version;
    }

    public void setHeader(String name, String value) {
        // Setting a name again, in any letter case, replaces both the value and the spelling, but
        // the header keeps the place it was first given.
        _headers.put(name.toLowerCase(Locale.ROOT), new HttpHeader(name, value));
    }

    public String getHeader(String name) {
        HttpHeader header = _headers.get(name.toLowerCase(Locale.ROOT));
        return header == null ? null : header.getValue();
    }

    /**
     * Builds a new list of the names as passed to setHeader, so changing the list leaves the
     * headers untouched.
     */
    public Collection getHeaderNames() {
        Collection names = new ArrayList();
        for (HttpHeader header : _headers.values()) {
            names.add(header.getName());
        }
        return names;
    }

    public CookieList getCookieList() {
        return _cookies;
    }

    public void close() throws DimeRecord.ExInvalidDIMEFormat, IOException {
    }
}
