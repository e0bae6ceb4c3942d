/*
 * Handles the reward-video lookup response. It records the ad's jump setting on the shared reward
 * helper, then asks the presenter's view to play a rewarded video with the ad type, its fallback
 * type and the reward type.
 */
package app.home.feed;

import app.http.BaseObserver;

import app.reward.AdRewardHelper;
import app.util.ToastHelper;
import com.fentario.pgg.http.bean.ResponseBaseBean;
import com.fentario.pgg.http.bean.RewardBean;
import com.fentario.pgg.http.bean.VideoAdBean;

public class VideoAdCallback extends BaseObserver<ResponseBaseBean<RewardBean>> {
    public final FeedPresenter presenter;
    public final int rewardType;

    public VideoAdCallback(FeedPresenter presenter, int rewardType) {
        this.presenter = presenter;
        this.rewardType = rewardType;
    }

    @Override
    public void onResult(ResponseBaseBean<RewardBean> bean) {
        if (bean.getCode() == 0) {
            RewardBean data = bean.getData();
            VideoAdBean videoAdBean = data.videoAd;
            // Stored on the singleton before the view call, so the setting is already in place
            // when showRewardVideo runs.
            AdRewardHelper.getInstance().adMode = videoAdBean.showjump;
            presenter.view.showRewardVideo(videoAdBean.adtype, videoAdBean.backadtype, rewardType);
        } else {
            // A non-zero code shows the server's message.
            ToastHelper.showToast(bean.getMessage());
        }
    }

    @Override
    public void onMessage(String msg) {
        // A transport failure shows a fixed message telling the user no video is available right
        // now.
        ToastHelper.showToast("暂无视频，请稍后再来领取");
    }
}
