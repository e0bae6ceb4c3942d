/*
 * Reacts only to package-added broadcasts that carry a data URI, and posts the installed package
 * name on the default EventBus; every other intent is ignored.
 */
package shared.module.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentario.pgg.event.InstallPackage;

import org.greenrobot.eventbus.EventBus;

/** Tells the main screen which package was just installed. */
public class PackageChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null) {
            // For a URI such as package:com.example.app, the scheme-specific part is
            // com.example.app.
            EventBus.getDefault().post(new InstallPackage(intent.getData().getSchemeSpecificPart()));
        }
    }
}
