/*
 * Small URL helpers: form encoding of query values and a pass-through for video URLs marked as
 * encrypted.
 */
package app.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlUtils {

    /** UTF-8 URL encoding; "" for null. */
    public static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            // Uses form encoding, so "a b" becomes "a+b" and non-ASCII characters become %XX bytes
            // of their UTF-8 form.
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this fallback returns the input
            // unchanged.
            return s;
        }
    }

    /**
     * The playable URL of a video sent with isenc == 1. The server's scheme for these URLs is not
     * part of this code base, so the URL is handed on as sent.
     */
    public static String decrypt(String url) {
        return url;
    }
}
