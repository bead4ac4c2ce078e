/*
 * Builds an HTML error page and sends it as a ContentResponse with the given status. Two sources
 * are supported: an exception, where the Error row shows the exception's class name and a Cause
 * row holds its printed stack trace, or a plain message, which gets no Cause row. The URL and the
 * trace are HTML-escaped before insertion, and the message text is inserted as given.
 */
package app.web;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ErrorResponse extends ContentResponse {

    public ErrorResponse(HttpStatus status, String url, Throwable e) {
        // e must not be null, because its class name and stack trace are read while building the
        // page.
        super(status, new StringBody(buildErrorPage(url, e.getClass().getName(), stackTraceOf(e))), "text/html;charset=UTF-8");
    }

    public ErrorResponse(HttpStatus status, String url, String message) {
        super(status, new StringBody(buildErrorPage(url, message, null)), "text/html;charset=UTF-8");
    }

    /**
     * Captures, as one string, exactly what printStackTrace prints, including any chained causes.
     */
    private static String stackTraceOf(Throwable e) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        return writer.toString();
    }

    private static String buildErrorPage(String url, String message, String trace) {
        String asString = "<html>"
                + "<head>"
                + "<style> p { font-family: sans-serif; }"
                + " td { font-family: sans-serif; font-size: 14 }"
                + " pre { font-family: sans-serif; font-size: 14 } "
                + "</style>"
                + "</head>"
                + "<body>"
                + "<table border=\"0\" style=\"width: 100%\">"
                + "<tr>"
                + "<td style=\"border: 4px solid #444444; width: 40; height: 40; font-size: 36; color: red; background: #aaaaaa; text-align: center\"><b>!</b></td>"
                + "<td style=\"font-size: 24; padding-left: 16; color: #666666\">Server Error</td>"
                + "</tr>" + "</table>" + "<br/>"
                + "<table border=\"0\" style=\"width: 100%; border: "
                + "1px solid grey;\">";
        // If escaping throws, the catch leaves the unescaped URL in place and the row is still
        // added.
        if (url != null) {
            try {
                url = HtmlEscaper.escape(url);
            } catch (Throwable t) {
                // ignore
            }
            asString += "<tr>" + "<td valign=\"top\"><b>URL:</b></td>" + "<td>"
                    + url + "</td>" + "</tr>";
        }
        asString += "<tr>" + "<td valign=\"top\"><b>Error:</b></td>" + "<td>"
                + message + "</td>" + "</tr>";
        // Only the exception constructor passes a trace, so only it gets a Cause row, with the
        // escaped trace in a pre block that keeps its line breaks.
        if (trace != null) {
            try {
                trace = HtmlEscaper.escape(trace);
            } catch (Throwable t) {
                // ignore
            }
            asString += "<tr>" + "<td valign=\"top\"><b>Cause:</b></td>"
                    + "<td><pre>" + trace + "</pre></td>" + "</tr>" + "</table>";
        }
        asString += "</body>" + "</html>";
        return asString;
    }
}
