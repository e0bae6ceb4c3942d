/*
 * Handles the send-code request. Success only confirms with a toast. A failure also undoes the
 * countdown state: it cancels the activity's timer and restores the send button so another code
 * can be requested.
 */
package app.ui.login.callbacks;

import android.graphics.Color;

import com.fentario.pgg.module.login.MobileLoginActivity;

import app.http.BaseObserver;
import app.util.ToastHelper;

/**
 * Observer for the verification code request in MobileLoginActivity.
 */
public class MobileLoginSendCodeCallback extends BaseObserver<Object> {
    public final MobileLoginActivity activity;

    public MobileLoginSendCodeCallback(MobileLoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Handle a successful network response.
     *
     * @param result Result of generic object type.
     */
    @Override
    public void onResult(Object result) {
        // On success the activity's countdown timer and send button are left untouched.
        ToastHelper.show("验证码已发送");
    }

    /**
     * Handle a failed request: stop the countdown and let the user request a new code.
     *
     * @param message Error message.
     */
    @Override
    public void onMessage(String message) {
        ToastHelper.show(message);
        // Cancelling first stops the timer, so it delivers no further ticks or finish call after
        // the button has been reset below.
        activity.countDownTimer.cancel();
        activity.sendCodeButton.setEnabled(true);
        activity.sendCodeButton.setTextColor(Color.parseColor("#4A90E2"));
        activity.sendCodeButton.setText("重新获取验证码");
    }
}
