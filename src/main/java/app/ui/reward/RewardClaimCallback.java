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
        ResponseBaseBean<RewardBean> responseObj = (ResponseBaseBean<RewardBean>) result;
        if (responseObj.getCode() != 0) {
            ToastHelper.show(responseObj.getMessage());
        } else {
            RewardBean data = responseObj.getData();

            presenter.callback.onRewardLoaded(data);
        }
    }
}
