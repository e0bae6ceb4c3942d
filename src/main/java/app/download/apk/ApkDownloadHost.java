package app.download.apk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import java.io.File;

import app.util.ApkInstaller;

/**
 * Holds the task page that download progress is reported to, and installs a finished APK.
 */
public class ApkDownloadHost {
    public static WebView webView;
    public final Activity activity;

    public ApkDownloadHost(Activity activity) {
        this.activity = activity;
    }

    public void installApk(File apk) {
        if (Build.VERSION.SDK_INT >= 26 && !activity.getPackageManager().canRequestPackageInstalls()) {
            Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        } else {
            ApkInstaller.install(apk);
        }
    }
}
