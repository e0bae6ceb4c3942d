// Stand-in for the ad SDK downloader's logger.
package app.download.log;

import android.util.Log;

public class Logger {
    public static boolean debug;

    public static boolean isDebug() {
        return debug;
    }

    public static void debug(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }
}
