package app.web;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class UrlCodec {

    // percent-decoding as UTF-8; a '+' stays a '+'
    public static String decode(String text) {
        return URLDecoder.decode(text.replace("+", "%2B"), StandardCharsets.UTF_8);
    }
}
