/*
 * Wraps hiding the tip layout in a Runnable, holding the activity so the change can be posted for
 * later.
 */
package app.ui.login.callbacks;

import android.view.View;

import com.fentario.pgg.module.login.WxLoginActivity;

/**
 * Hides the tip layout of WxLoginActivity.
 */
public class WxLoginHideRunnable implements Runnable {
    public final WxLoginActivity activity;

    public WxLoginHideRunnable(WxLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // INVISIBLE keeps the layout's space reserved, so neighbouring views do not move.
        activity.tipLayout.setVisibility(View.INVISIBLE);
    }

}
