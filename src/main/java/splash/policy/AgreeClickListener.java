/*
 * Handles agreement in PrivacyPolicyDialog: dismisses it and stores the accepted flag in the
 * "sp_splash" preferences. When a listener is set, it also starts the splash data fetch and opens
 * ExitConfirmDialog, connected through a SplashAdBridge around that same listener.
 */
package splash.policy;

import android.content.Context;
import android.view.View;

import app.splash.SplashAdBridge;
import com.fentario.pgg.module.splash.SplashActivity;

public class AgreeClickListener implements View.OnClickListener{

    public final PrivacyPolicyDialog dialog;

    public AgreeClickListener(PrivacyPolicyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Remember that the policy has been accepted
        dialog.getContext().getSharedPreferences("sp_splash", Context.MODE_PRIVATE).edit()
                .putBoolean("policy", true)
                .apply();
        if (dialog.dismissListener != null) {
            // The listener must be a SplashActivity.SplashDialogListener, because its activity
            // supplies both the fetch target and the fragment manager.
            SplashActivity.SplashDialogListener listener =
                    (SplashActivity.SplashDialogListener) dialog.dismissListener;
            SplashActivity.triggerFetchSplashData(
                    listener.activity);
            ExitConfirmDialog exitConfirmDialog = new ExitConfirmDialog();
            exitConfirmDialog.show(listener.activity.getSupportFragmentManager(), "");
            // Attached right after show(); ContinueClickListener and QuitClickListener later cast
            // this field back to SplashAdBridge.
            exitConfirmDialog.setOnDismissListener(new SplashAdBridge(listener));
        }
    }

}
