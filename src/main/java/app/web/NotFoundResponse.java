/*
 * Builds a 404 ContentResponse whose HTML page names the URL that was requested.
 */
package app.web;

public class NotFoundResponse extends ContentResponse {

    public NotFoundResponse(String url) {
        super(HttpResponse.NOT_FOUND, new StringBody(buildNotFoundPage(url)), "text/html;charset=UTF-8");
    }

    private static String buildNotFoundPage(String url) {
        // The URL is escaped before insertion; if escaping throws, the raw URL is used, and a null
        // URL appears as "null".
        if (url != null) {
            try {
                url = HtmlEscaper.escape(url);
            } catch (Throwable t) {
                // ignore
            }
        }
        String asString = "<HTML><HEAD><TITLE>Page not found</TITLE><HEAD><BODY  bgcolor=\"#ffffff\" leftmargin=\"16\" marginheight=\"16\" marginwidth=\"16\" topmargin=\"16\">"
                + "<p style=\"font-family: Arial,Helvetica,Geneva,Swiss,SunSans-Regular; color: #003388;font-weight: bold;font-size: 18\">HTTP "
                + HttpResponse.NOT_FOUND.getCode()
                + " - Not Found:</p>"
                + "<p style=\"font-family: Arial,Helvetica,Geneva,Swiss,SunSans-Regular; color: #333355;font-size: 14\">"
                + "The url: " + url + " not found" + "</P>" + "</BODY>";

        return asString;
    }
}
