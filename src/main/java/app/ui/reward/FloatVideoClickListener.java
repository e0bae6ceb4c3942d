/*
 * Debounces taps on the floating video view and dispatches them by its videoStatus. The last-click
 * time is shared with the view and is updated on every accepted tap, whatever state follows. Only
 * state 3 with a listener set starts work. It requests the video ad on an IO thread, delivers the
 * result on the main thread to a VideoAdCallback, and then records two analytics events.
 */
package app.ui.reward;

import android.content.Context;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.fentario.pgg.module.main.FloatVideoView;

import app.http.RetrofitFactory;
import app.http.api.RewardApi;
import app.home.feed.HomeFragment;
import app.home.feed.FeedPresenter;
import app.home.feed.VideoAdCallback;
import app.util.AppStats;
import app.util.ToastHelper;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Click listener for the FloatVideoView.
 * Clicks within two seconds of the previous one are ignored. States 1 and 2 only show a hint;
 * in state 3 the video reward is requested and the click is reported.
 */
public class FloatVideoClickListener implements View.OnClickListener {
    public final FloatVideoView view;

    public FloatVideoClickListener(FloatVideoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Ignored taps do not refresh lastClickTime, so the window counts from the last accepted
        // tap. If a tap is accepted at 10000 ms, a tap at 11500 is dropped and one at 12000 goes
        // through.
        if (currentTime - view.lastClickTime < 2000) {
            return;
        }

        // Set before the status check, so the hint toasts are throttled too. A status outside 1 to
        // 3 still uses up the two-second window while doing nothing.
        view.lastClickTime = currentTime;
        if (view.videoStatus == 1) {
            ToastHelper.show("今日已领取完毕，明日继续");
        } else if (view.videoStatus == 2) {
            ToastHelper.show("倒计时结束后继续领取");
        } else if (view.videoStatus == 3) {
            if (view.clickListener != null) {
                // The listener must be a HomeFragment.FloatVideoCallback or this cast throws. Its
                // owner fragment supplies both the presenter and the context used below.
                HomeFragment feedFragment = ((HomeFragment.FloatVideoCallback) view.clickListener).owner;
                FeedPresenter presenter = feedFragment.presenter;
                RetrofitFactory.createServiceWithToast(RewardApi.class, "http://api.service.example").requestVideoAd("")
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new VideoAdCallback(presenter, 2));
                // Both reports run right after subscribing, without waiting for the ad request to
                // finish.
                AppStats.getInstance().reportEvent("5", "", "");
                Context context = feedFragment.getContext();
                HashMap<String, Object> eventData = new HashMap<>();
                eventData.put("type", "countDown");
                MobclickAgent.onEventObject(context, "click", eventData);
            }
        }
    }
}
