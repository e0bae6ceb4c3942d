// Stand-in for the Pangle SDK's full-screen reward video screen: a plain placeholder ad that reports show, then after
// its play (TTAdManager.VIDEO_MS) completion and the reward, and closes; it reports close when its screen is destroyed,
// however it ended.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class RewardAdActivity extends Activity {
    /** The ad that asked for this screen; the screen takes it when it opens. */
    static TTRewardVideoAd.RewardAdInteractionListener next;

    private TTRewardVideoAd.RewardAdInteractionListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            listener.onVideoComplete();
            // The reward values are fixed in this stub, whereas Pangle passes the reward amount
            // and name set up for the ad.
            listener.onRewardVerify(true, 1, "", 0, "");
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TTAdManager.placeholder(this));
        listener = next;
        next = null;
        listener.onAdShow();
        handler.postDelayed(end, TTAdManager.VIDEO_MS);
    }

    @Override
    public void finish() {
        super.finish();
        handler.removeCallbacks(end);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listener.onAdClose();
    }
}
