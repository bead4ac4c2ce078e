/*
 * Pairs a numeric HTTP status code with its reason phrase; toString gives, for example, "404: Not
 * found".
 */
package app.web;

public class HttpStatus {

    private int _code;

    private String _reason;

    public HttpStatus(int code, String reason) {
        _code = code;
        _reason = reason;
    }

    public String toString() {
        return getCode() + ": " + getReason();
    }

    public int getCode() {
        return _code;
    }

    public String getReason() {
        return _reason;
    }
}
