/*
 * Turns the result of a network call into a toast: a success shows the message of the response
 * bean, and a message callback shows its text as given.
 */
package video.reward;

import com.fentario.pgg.http.bean.ResponseBaseBean;
import com.fentario.pgg.module.service.FentaRioVideoService;

import app.http.BaseObserver;
import app.util.ToastHelper;

/**
 * Shows the server's answer to a try-out reward claim as a toast.
 */
public class RewardToastCallback extends BaseObserver {
    public final FentaRioVideoService service;
    public final String pkgName;

    public RewardToastCallback(FentaRioVideoService service, String pkgName) {
        this.service = service;
        this.pkgName = pkgName;
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be a ResponseBaseBean; any other type throws ClassCastException here.
        ToastHelper.showToast(((ResponseBaseBean) result).getMessage());
    }

    @Override
    public void onMessage(String message) {
        ToastHelper.showToast(message);
    }
}
