// Stand-in for the ad SDK downloader's global configuration.
package app.download.core;

import android.content.Context;
import android.util.Log;

import app.core.AppContext;
import app.download.DownloadMonitor;

public class DownloaderSdk {
    /** Feature bits of the downloader; none set by default. */
    public static int flags;
    public static DownloadMonitor monitor;
    public static DeviceInfo deviceInfo;

    public static Context getAppContext() {
        return AppContext.getContext();
    }

    public static DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public static void reportError() {
        Log.w("DownloaderSdk", "package info read failed");
    }
}
