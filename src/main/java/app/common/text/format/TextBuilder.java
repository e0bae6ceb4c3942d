/*
 * Static helpers that build strings and maps: join appends each part's string form in order, and
 * concat and concatInt pass their two arguments through it, so a null part becomes the text null.
 */
package app.common.text.format;

import java.util.HashMap;
import java.util.Map;

/** Small string helpers used by the reward dialog, AdHelper and the SDK's ad config request. */
public class TextBuilder {

    public static StringBuilder builder(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder newBuilder(String s) {
        return builder(s);
    }

    public static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static String concat(String a, String b) {
        return join(a, b);
    }

    public static String concatInt(int a, String b) {
        return join(a, b);
    }

    /** A mutable map holding one entry; callers add more keys. */
    public static Map<String, String> mapOf(String key, String value) {
        // A HashMap, so later puts by the caller work and a repeated key overwrites its value.
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
