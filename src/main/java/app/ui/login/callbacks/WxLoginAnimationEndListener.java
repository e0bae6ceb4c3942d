/*
 * Reacts only when an animation finishes, handing the held activity to the static
 * showTipAnimation. Start and repeat events are ignored.
 */
package app.ui.login.callbacks;

import android.view.animation.Animation;

import com.fentario.pgg.module.login.WxLoginActivity;

/**
 * Animation listener that hands control back to WxLoginActivity when the animation ends.
 */
public class WxLoginAnimationEndListener implements Animation.AnimationListener {
    /**
     * Set once at construction and passed on every end event.
     */
    public final WxLoginActivity activity;

    public WxLoginAnimationEndListener(WxLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // No-op
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        WxLoginActivity.showTipAnimation(activity);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // No-op
    }
}
