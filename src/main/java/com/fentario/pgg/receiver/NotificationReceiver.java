/*
 * Turns a received broadcast into an activity launch. If the app's activity stack is empty, it
 * starts the package's launch intent in a fresh, cleared task; otherwise it brings up
 * MainActivity.
 */
package com.fentario.pgg.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentario.pgg.AppApplication;
import com.fentario.pgg.module.main.MainActivity;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent launchIntent;
        if (AppApplication.isActivityStackEmpty()) {
            launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.fentario.pgg");
            // A receiver's context is not an activity, so NEW_TASK is required to start one;
            // CLEAR_TASK drops any leftover task state.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            launchIntent = new Intent(context, MainActivity.class);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(launchIntent);
    }

}
