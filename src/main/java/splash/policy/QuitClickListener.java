/*
 * Handles the exit button in ExitConfirmDialog: when a listener is set, it starts SDK
 * initialisation through the splash activity held by its SplashAdBridge, then dismisses the
 * dialog.
 */
package splash.policy;

import android.view.View;

import app.splash.SplashAdBridge;
import com.fentario.pgg.module.splash.SplashActivity;

public class QuitClickListener implements View.OnClickListener{

    public final ExitConfirmDialog dialog;

    public QuitClickListener(ExitConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Unlike ContinueClickListener, the activity call here runs before dismiss(), and the cast
        // requires a SplashAdBridge.
        if (dialog.dismissListener!= null)
            SplashActivity.triggerInitSdks(
                    ((SplashAdBridge) dialog.dismissListener).listener.activity);

        dialog.dismiss();
    }

}
