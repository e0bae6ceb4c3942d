/*
 * Handles the send-code response: success shows "code sent". onMessage shows the message, stops
 * the countdown and restores the send button so the user can ask again.
 */
package app.ui.callback;

import com.fentario.pgg.module.function.BindPhoneActivity;

import app.http.BaseObserver;
import app.util.ToastHelper;

public class BindPhoneSendCodeCallback extends BaseObserver<Object> {

    public final BindPhoneActivity activity;

    public BindPhoneSendCodeCallback(BindPhoneActivity bindPhoneActivity) {
        this.activity = bindPhoneActivity;
    }

    @Override
    public void onSuccess(Object result) {
        ToastHelper.show("验证码已发送");
    }

    @Override
    public void onMessage(String message) {
        ToastHelper.show(message);
        // countDownTimer must be non-null by the time this runs.
        activity.countDownTimer.cancel();
        activity.sendCodeButton.setEnabled(true);
        activity.sendCodeButton.setText("获取验证码");
    }
}
