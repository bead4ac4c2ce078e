/*
 * Holds one header's name, spelled as the caller gave it, and its value; there are no setters.
 */
package app.web;

public class HttpHeader {

    private String _name;

    private String _value;

    public HttpHeader(String name, String value) {
        _name = name;
        _value = value;
    }

    public String getName() {
        return _name;
    }

    public String getValue() {
        return _value;
    }
}
