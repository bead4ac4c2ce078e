/*
 * Answers with 301 Moved Permanently, putting the target in the Location header and in a short
 * HTML body. Location gets the raw URL; only the copy in the body is HTML-escaped.
 */
package app.web;

/**
 * response to redirect
 */
public class RedirectResponse extends ContentResponse {

    public RedirectResponse(String url) {
        super(MOVED_PERMANENTLY, buildRedirectBody(url), "text/html;charset=UTF-8");
        setHeader("Location", url);
    }

    private static ByteSource buildRedirectBody(String url) {
        // A null URL skips escaping and appears as "null" in the body.
        if (url != null) {
            try {
                url = HtmlEscaper.escape(url);
            } catch (Throwable t) {
                // ignore
            }
        }
        String body = "<HTML><BODY>Please redirect to the url " + url + "</BODY></HTML>";
        return new StringBody(body);
    }
}
