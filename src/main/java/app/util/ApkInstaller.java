/*
 * Starts the system installer for an APK file and launches an installed package by name. Both
 * paths use the application context when no Activity is given.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

import app.core.AppContext;

/** Hands a downloaded APK to the system installer, and opens an app once it is installed. */
public class ApkInstaller {

    /**
     * Must match the FileProvider authority declared for the app, or getUriForFile throws.
     */
    public static final String AUTHORITY = "com.fentario.pgg.fileprovider";

    public static void install(File file) {
        install(file.getAbsolutePath(), AppContext.getContext());
    }

    public static void install(String path, Context context) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, AUTHORITY, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, for
        // example when install(File) passes the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the app just installed; throws when it has no launcher screen (the caller catches). */
    public static void onPackageInstalled(String pkg) {
        Context context = AppContext.getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        // Needed because the start comes from the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
