/*
 * Reacts only when an animation finishes, passing the held activity to the static
 * showTipAnimation. Start and repeat events are ignored, so a repeating animation triggers it
 * once, at its final end.
 */
package app.ui.login.callbacks;

import android.view.animation.Animation;

import com.fentario.pgg.module.login.MobileLoginActivity;

/**
 * Animation listener that hands control back to MobileLoginActivity when the animation ends.
 */
public class MobileLoginAnimationEndListener implements Animation.AnimationListener {
    /**
     * Set once at construction, so every end event passes this same activity on.
     */
    public final MobileLoginActivity activity;

    public MobileLoginAnimationEndListener(MobileLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // No-op
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        MobileLoginActivity.showTipAnimation(activity);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // No-op
    }
}
