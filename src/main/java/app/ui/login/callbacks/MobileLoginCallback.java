/*
 * Turns the login response into either an error toast or a success hand-off. A zero code means
 * success, and its data goes to the activity's static onLoginSuccess. Any other code shows the
 * server's message. Request failures arrive through onMessage and only show their text.
 */
package app.ui.login.callbacks;

import com.fentario.pgg.http.bean.LoginBean;
import com.fentario.pgg.http.bean.ResponseBaseBean;
import com.fentario.pgg.module.login.MobileLoginActivity;

import app.http.BaseObserver;
import app.util.ToastHelper;

/**
 * Observer for the login request in MobileLoginActivity.
 */
public class MobileLoginCallback extends BaseObserver {
    public final MobileLoginActivity activity;

    public MobileLoginCallback(MobileLoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Handle a successful network response.
     *
     * @param result Result of generic object type.
     */
    @Override
    public void onResult(Object result) {
        // The raw observer type delivers Object, so this cast throws ClassCastException if the
        // result is not a ResponseBaseBean.
        ResponseBaseBean response = (ResponseBaseBean) result;
        if (response.getCode() != 0) {
            ToastHelper.show(response.getMessage());
        } else {
            // On a zero code the payload must be a LoginBean, or the cast throws before
            // onLoginSuccess runs.
            MobileLoginActivity.onLoginSuccess(activity, (LoginBean) response.getData());
        }
    }

    /**
     * Handle a failed request.
     *
     * @param message Error message.
     */
    @Override
    public void onMessage(String message) {
        ToastHelper.show(message);
    }
}
