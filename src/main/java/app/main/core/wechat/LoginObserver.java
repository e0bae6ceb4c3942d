/*
 * Network observer for the WeChat login call; it turns the server reply into a success or failure
 * call on the presenter.
 */
package app.main.core.wechat;

import com.fentario.pgg.http.bean.ResponseBaseBean;
import com.fentario.pgg.http.bean.WxLoginBean;

import app.http.BaseObserver;

/**
 * Result of the WeChat login request.
 */
public class LoginObserver extends BaseObserver<ResponseBaseBean<WxLoginBean>> {
    public final WeChatPresenter presenter;

    public LoginObserver(WeChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(ResponseBaseBean<WxLoginBean> response) {
        // Code 0 means success, and the session data goes on. Any other code sends the server
        // message to onLoginFailed.
        if (response.getCode() == 0) {
            presenter.onLoginSuccess(response.getData());
        } else {
            presenter.onLoginFailed(response.getMessage());
        }
    }

    @Override
    public void onMessage(String message) {
        // Messages from the base observer take the same failure path as a non-zero code.
        presenter.onLoginFailed(message);
    }
}
