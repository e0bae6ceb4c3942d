/*
 * A CountDownTimer that, once millisInFuture has passed, calls FentaRioVideoService.claimReward
 * with the stored service, the package name and the channel from ChannelUtils. Ticks do nothing,
 * so with 30000 and 1000 the 30 ticks pass silently and the claim is sent once at the end.
 * Cancelling the timer before then sends nothing.
 */
package video.reward;

import android.os.CountDownTimer;

import com.fentario.pgg.module.service.FentaRioVideoService;

import app.http.ChannelUtils;

/**
 * Counts the try-out time of an installed app, then claims the reward for having tried it.
 */
public class VideoCountdownTimer extends CountDownTimer {
    public final FentaRioVideoService service;
    public final String pkgName;

    public VideoCountdownTimer(FentaRioVideoService service, long millisInFuture, long countDownInterval, String pkgName) {
        super(millisInFuture, countDownInterval);
        this.service = service;
        this.pkgName = pkgName;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        FentaRioVideoService.claimReward(service, pkgName, ChannelUtils.getChannel());
    }
}
