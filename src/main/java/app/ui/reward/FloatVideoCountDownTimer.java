/*
 * Drives the view's countdown. Each tick rewrites the title as m:ss. On completion it sets the
 * shared videoStatus to 3, the state in which the click listener requests a reward, and restores
 * full opacity.
 */
package app.ui.reward;

import android.os.CountDownTimer;

import com.fentario.pgg.module.main.FloatVideoView;

/**
 * Countdown shown on the FloatVideoView as minutes:seconds.
 * When it finishes the view switches to state 3, becomes fully opaque and shows the daily video count.
 */
public class FloatVideoCountDownTimer extends CountDownTimer {
    public final FloatVideoView view;

    public FloatVideoCountDownTimer(FloatVideoView view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates. With 125400 ms left this gives 125 s, shown as 2:05;
        // anything under one second reads 0:00.
        int totalSeconds = (int) (millisUntilFinished / 1000);
        int min = totalSeconds / 60;
        int sec = totalSeconds % 60;
        String format = String.format("%d:%02d", min, sec);
        view.titleView.setText(format);
    }

    @Override
    public void onFinish() {
        view.videoStatus = 3;
        view.setAlpha(1.0f);
        view.shakeAndReschedule();
        // Without a videoBean the title keeps the last tick's text instead of the counts.
        if (view.videoBean != null) {
            view.titleView.setText(view.videoBean.videogetnum + "/" + view.videoBean.videodaynum);
        }
    }
}
