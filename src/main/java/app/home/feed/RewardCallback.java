/*
 * Handles a reward request response by passing the reward data and its reward type to the
 * presenter's view.
 */
package app.home.feed;

import app.http.BaseObserver;

import app.util.ToastHelper;
import com.fentario.pgg.http.bean.ResponseBaseBean;
import com.fentario.pgg.http.bean.RewardBean;

public class RewardCallback extends BaseObserver<ResponseBaseBean<RewardBean>> {

    public final FeedPresenter presenter;
    public final int rewardType;

    public RewardCallback(FeedPresenter presenter, int rewardType) {
        this.presenter = presenter;
        // The type passed at construction is sent back to the view unchanged, so the view can tell
        // which reward this response belongs to.
        this.rewardType = rewardType;
    }

    @Override
    public void onResult(ResponseBaseBean<RewardBean> bean) {
        if (bean.getCode() == 0) {
            RewardBean data = bean.getData();

            presenter.view.showReward(rewardType, data);
        } else {
            // A non-zero code shows the server's message; a transport failure shows a fixed toast
            // instead.
            ToastHelper.showToast(bean.getMessage());
        }
    }

    @Override
    public void onMessage(String msg) {
        ToastHelper.showToast("");
    }
}
