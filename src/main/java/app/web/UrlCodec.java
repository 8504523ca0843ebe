package app.web;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Encodes text for use in a URL, as UTF-8 with percent escapes.
 */
public final class UrlCodec {

    private UrlCodec() {
    }

    /**
     * With percentSpaces a space becomes %20, as mailto links need; otherwise it becomes a plus,
     * as in form data. Example: "a b&c" gives "a%20b%26c" or "a+b%26c".
     */
    public static String encode(String text, boolean percentSpaces) {
        final String encoded = URLEncoder.encode(text, StandardCharsets.UTF_8);
        return percentSpaces ? encoded.replace("+", "%20") : encoded;
    }

    /**
     * Reverses encode: percent escapes and plus signs give back the UTF-8 text. A malformed escape
     * throws IllegalArgumentException.
     */
    public static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
