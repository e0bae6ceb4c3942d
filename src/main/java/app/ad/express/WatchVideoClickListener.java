/*
 * Handles a tap on the video button: if the dialog's reward carries a video offer, it shows a
 * loading toast, sets the shared AdRewardHelper ad mode and asks AdCache to show a rewarded video.
 * It then dismisses the dialog and reports a claim; with no reward or no video offer, the tap does
 * nothing.
 */
package app.ad.express;

import android.view.View;

import app.reward.AdRewardHelper;
import com.fentario.pgg.http.bean.RewardBean;
import com.fentario.pgg.http.bean.VideoAdBean;

import app.core.AdCache;
import app.util.ToastHelper;

public class WatchVideoClickListener implements View.OnClickListener{

    public final RewardDialog dialog;

    public WatchVideoClickListener(RewardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        RewardBean reward = dialog.reward;
        if (reward != null) {
            VideoAdBean video = reward.videoAd;
            if (video != null) {
                String adType = video.adtype;
                String backAdType = video.backadtype;
                String coin = video.coin;
                String id = video.id;
                ToastHelper.showToast("正在加载视频");
                AdRewardHelper.getInstance().adMode = video.showjump;
                // A sign-in reward always uses type 6; otherwise the dialog's rewardType is used,
                // which is -1 when the argument was missing.
                if (dialog.reward.signinNum > 0)
                    AdCache.showRewardVideo(dialog.resolveContext(), adType, backAdType, coin, id, 6);
                else
                    AdCache.showRewardVideo(dialog.resolveContext(), adType, backAdType, coin, id, dialog.rewardType);
                // The dialog closes and the claim is reported right after the request, without
                // waiting for the video to finish.
                dialog.dismiss();
                if (dialog.dismissListener != null)
                    dialog.dismissListener.onRewardClaimed();
            }
        }
    }

}
