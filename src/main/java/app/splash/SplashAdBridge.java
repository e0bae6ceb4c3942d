/*
 * Implements the exit dialog listener interface while holding the splash dialog listener given to
 * its constructor.
 */
package app.splash;

import splash.policy.ExitConfirmDialog;

import com.fentario.pgg.module.splash.SplashActivity.SplashDialogListener;

public class SplashAdBridge implements ExitConfirmDialog.ExitDialogListener {
    public final SplashDialogListener listener;

    public SplashAdBridge(SplashDialogListener listener) {
        this.listener = listener;
    }
}
