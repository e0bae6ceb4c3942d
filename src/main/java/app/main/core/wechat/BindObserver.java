/*
 * Network observer for the WeChat bind call; it turns the server reply into a success or failure
 * call on the presenter.
 */
package app.main.core.wechat;

import com.fentario.pgg.http.bean.ResponseBaseBean;
import com.fentario.pgg.http.bean.WxBindBean;

import app.http.BaseObserver;

/**
 * Result of the WeChat bind request.
 */
public class BindObserver extends BaseObserver<ResponseBaseBean<WxBindBean>> {
    public final WeChatPresenter presenter;

    public BindObserver(WeChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(ResponseBaseBean<WxBindBean> response) {
        // Code 0 means success, and the bound profile goes on. Any other code sends the server
        // message to onBindFailed.
        if (response.getCode() == 0) {
            presenter.onBindSuccess(response.getData());
        } else {
            presenter.onBindFailed(response.getMessage());
        }
    }

    @Override
    public void onMessage(String message) {
        // Messages from the base observer take the same failure path as a non-zero code.
        presenter.onBindFailed(message);
    }
}
