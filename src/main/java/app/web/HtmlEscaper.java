/*
 * Replaces the five characters that have meaning in HTML markup with entity references, and passes
 * every other character through unchanged.
 */
package app.web;

public class HtmlEscaper {

    /**
     * A null text throws at the first call to length(). The builder starts at the input length and
     * grows when entities make the text longer.
     */
    public static String escape(String text) {
        StringBuilder buff = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '&':
                buff.append("&amp;");
                break;
            case '<':
                buff.append("&lt;");
                break;
            case '>':
                buff.append("&gt;");
                break;
            case '"':
                buff.append("&quot;");
                break;
            case '\'':
                buff.append("&#39;");
                break;
            default:
                buff.append(c);
            }
        }
        return buff.toString();
    }
}
