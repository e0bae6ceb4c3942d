/*
 * Digit check for strings.
 */
package com.draralio.sdk.common.util;

public class YLMathUtil {

    /** True for a non-empty string of ASCII digits only. */
    public static boolean isNumeric(String s) {
        if (s == null || s.isEmpty()) return false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Signs, spaces and decimal points fail, so "-1" and "1.5" give false while "007"
            // gives true.
            if (c < '0' || c > '9') return false;
        }
        return true;
    }
}
