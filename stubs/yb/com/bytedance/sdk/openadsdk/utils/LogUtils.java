// Stand-in for the Pangle SDK internal logger.
package yb.com.bytedance.sdk.openadsdk.utils;

import android.util.Log;

public class LogUtils {
    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
