/*
 * Handles a reward result response by showing the reward on the presenter's view, tagged with the
 * reward type given at construction.
 */
package app.home.feed;

import app.http.BaseObserver;

import app.util.ToastHelper;
import com.fentario.pgg.http.bean.ResponseBaseBean;
import com.fentario.pgg.http.bean.RewardBean;

public class RewardResultCallback extends BaseObserver<ResponseBaseBean<RewardBean>> {
    public final FeedPresenter presenter;
    public final int rewardType;

    public RewardResultCallback(FeedPresenter presenter, int rewardType) {
        this.presenter = presenter;
        this.rewardType = rewardType;
    }

    @Override
    public void onResult(ResponseBaseBean<RewardBean> bean) {
        if (bean.getCode() == 0) {
            // In display mode 1 the floating video is reloaded first, so its state updates after
            // the reward is granted. In other modes it is left alone.
            if (ToastHelper.getDisplayMode() == 1) {
                presenter.loadFloatVideo();
            }
            RewardBean data = bean.getData();
            // The argument order here is data then type, the reverse of showReward.
            presenter.view.showRewardAt(data, rewardType);
        } else {
            ToastHelper.showToast(bean.getMessage());
        }
    }
}
