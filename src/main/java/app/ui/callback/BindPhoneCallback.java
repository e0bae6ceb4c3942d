/*
 * Handles the bind-phone response: code 0 shows a success toast and closes the screen, and any
 * other code shows the server's message. onMessage shows the given message.
 */
package app.ui.callback;

import com.fentario.pgg.http.bean.ResponseBaseBean;
import com.fentario.pgg.module.function.BindPhoneActivity;

import app.http.BaseObserver;
import app.util.ToastHelper;

public class BindPhoneCallback extends BaseObserver {

    public final BindPhoneActivity activity;

    public BindPhoneCallback(BindPhoneActivity bindPhoneActivity) {
        activity = bindPhoneActivity;
    }

    @Override
    public void onSuccess(Object result) {
        // Unchecked cast; the result must be a ResponseBaseBean.
        ResponseBaseBean<Object> baseBean = ((ResponseBaseBean<Object>) result);
        if (baseBean.getCode() == 0) {
            ToastHelper.show("绑定成功！");
            activity.finish();
        }else {
            ToastHelper.show(baseBean.getMessage());
        }
    }

    @Override
    public void onMessage(String message) {
        ToastHelper.show(message);
    }
}
