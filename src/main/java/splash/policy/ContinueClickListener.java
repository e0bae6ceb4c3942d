/*
 * Handles "continue" in ExitConfirmDialog: dismisses it and, when a listener is set, requests
 * permissions through the splash activity that the listener carries.
 */
package splash.policy;

import android.view.View;

import app.splash.SplashAdBridge;
import com.fentario.pgg.module.splash.SplashActivity;

public class ContinueClickListener implements View.OnClickListener{

    public final ExitConfirmDialog dialog;

    public ContinueClickListener(ExitConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The cast requires the listener to be the SplashAdBridge that AgreeClickListener
        // installs.
        if (dialog.dismissListener!= null)
            SplashActivity.checkAndRequestPermissions(
                    ((SplashAdBridge)
                    dialog.dismissListener).listener.activity);
    }

}
