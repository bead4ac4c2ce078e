/*
 * Collects cookies in the order added; getCookies returns the live list itself, not a copy.
 */
package app.web;

import java.util.ArrayList;
import java.util.List;

public class CookieList {

    private List<Cookie> _cookies = new ArrayList<Cookie>();

    public void add(Cookie cookie) {
        _cookies.add(cookie);
    }

    public List getCookies() {
        return _cookies;
    }
}
