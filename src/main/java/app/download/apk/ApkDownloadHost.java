/*
 * Installs a downloaded APK directly. On Android 8 and above without install permission, it first
 * parks the file in a static field and opens the unknown-sources settings for this package with
 * request code 101. The host activity must forward its onActivityResult here; the parked file is
 * installed only if permission is now granted, and is cleared after install.
 */
package app.download.apk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import java.io.File;

import app.util.ApkInstaller;

/**
 * Holds the task page that download progress is reported to, and installs a finished APK; one that
 * waits for the unknown-sources settings is installed from the host screen's onActivityResult.
 */
public class ApkDownloadHost {
    /**
     * Static, so a single page is shared by every instance.
     */
    public static WebView webView;
    public static File waitingApk;
    public final Activity activity;

    public ApkDownloadHost(Activity activity) {
        this.activity = activity;
    }

    public void installApk(File apk) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls()) {
            waitingApk = apk;
            Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, 101);
        } else {
            ApkInstaller.install(apk);
        }
    }

    public static void onActivityResult(Activity activity, int requestCode) {
        if (requestCode == 101 && waitingApk != null
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || activity.getPackageManager().canRequestPackageInstalls())) {
            ApkInstaller.install(waitingApk);
            waitingApk = null;
        }
    }
}
