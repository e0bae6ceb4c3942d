/*
 * Switches the action button to its finished state, with full progress, state 3, enabled and the
 * install label. It then attaches a click handler that installs the APK at apkPath. ApkInstaller
 * does the install unless the platform first needs the user to allow installs from this app, in
 * which case the matching settings screen is opened instead.
 */
package app.download.apk;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.fentario.pgg.module.task.XianwanActivity;
import app.util.ApkInstaller;

import java.io.File;

public class InstallButtonUpdater implements Runnable {
    public final XianwanActivity activity;
    public final String apkPath;

    public InstallButtonUpdater(XianwanActivity activity, String apkPath) {
        this.activity = activity;
        this.apkPath = apkPath;
    }

    @Override
    public void run() {
        activity.overlayLayout.setVisibility(View.VISIBLE);
        activity.actionButton.setProgress(100.0F);
        activity.actionButton.setState(3);
        activity.actionButton.setEnabled(true);
        activity.actionButton.setCurrentText("点击安装");
        activity.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(apkPath);
                try {
                    // On Android O and later, ask for the unknown-sources permission before installing
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls()) {
                        // The package: URI opens the settings page for this app in particular.
                        // Request code 101 identifies this request in the activity's result
                        // callback.
                        Uri uri = Uri.parse("package:" + activity.getPackageName());
                        Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", uri);
                        intent.putExtra("path", file.getPath());
                        activity.startActivityForResult(intent, 101);
                    } else {
                        ApkInstaller.install(file);
                    }
                } catch (Exception e) {
                    // Failures are only logged, and the button stays enabled so the user can click
                    // again.
                    e.printStackTrace();
                }
            }
        });
    }
}
