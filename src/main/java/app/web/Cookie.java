/*
 * Holds a name and value pair, which toString renders as name=value with no escaping.
 */
package app.web;

public class Cookie {

    private String _name;

    private String _value;

    public Cookie(String name, String value) {
        _name = name;
        _value = value;
    }

    public String toString() {
        return _name + "=" + _value;
    }
}
