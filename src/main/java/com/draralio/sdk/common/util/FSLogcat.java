/*
 * Logging switch: error and debug messages reach Logcat only while enable is true.
 */
package com.draralio.sdk.common.util;

import android.util.Log;

public class FSLogcat {

    public static boolean enable = true;

    public static void e(String tag, String msg) {
        if (enable) Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (enable) Log.d(tag, msg);
    }
}
