/*
 * On a zero code, passes the response data to onRewardLoaded; otherwise it shows the server's
 * message and calls nothing.
 */
package app.ui.reward;

import com.fentario.pgg.http.bean.ResponseBaseBean;
import com.fentario.pgg.http.bean.RewardBean;

import app.http.BaseObserver;
import app.util.ToastHelper;

/**
 * Observer that passes a loaded reward to the presenter's callback, or shows the error message.
 */
public class RewardClaimCallback extends BaseObserver {
    public final RewardPresenter presenter;

    public RewardClaimCallback(RewardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(Object result) {
        ResponseBaseBean<RewardBean> response = (ResponseBaseBean<RewardBean>) result;
        if (response.getCode() != 0) {
            ToastHelper.show(response.getMessage());
        } else {
            RewardBean data = response.getData();

            // The data is passed on without a null check, so the callback must accept null.
            presenter.callback.onRewardLoaded(data);
        }
    }
}
