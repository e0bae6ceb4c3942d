/*
 * Network observer for reporting a WeChat subscribe grant; it sends only failures to the
 * presenter.
 */
package app.main.core.wechat;

import com.fentario.pgg.http.bean.ResponseBaseBean;

import app.http.BaseObserver;

/**
 * Result of reporting a WeChat subscribe-message grant; only a failure is shown.
 */
public class SubscribeObserver extends BaseObserver<ResponseBaseBean<Object>> {
    public final WeChatPresenter presenter;

    public SubscribeObserver(WeChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(ResponseBaseBean<Object> response) {
        // Code 0 is a silent success. Any other code reaches the presenter, which shows the
        // message as a toast.
        if (response.getCode() != 0) {
            presenter.onSubscribeFailed(response.getMessage());
        }
    }

    @Override
    public void onMessage(String message) {
        presenter.onSubscribeFailed(message);
    }
}
