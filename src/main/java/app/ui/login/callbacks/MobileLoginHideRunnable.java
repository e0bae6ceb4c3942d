/*
 * Wraps a single UI change in a Runnable, holding the activity as a field so the change can be
 * posted or scheduled.
 */
package app.ui.login.callbacks;

import android.view.View;

import com.fentario.pgg.module.login.MobileLoginActivity;

/**
 * Hides the tip layout of MobileLoginActivity.
 */
public class MobileLoginHideRunnable implements Runnable {
    public final MobileLoginActivity activity;

    public MobileLoginHideRunnable(MobileLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // INVISIBLE rather than GONE keeps the layout's space reserved, so surrounding views do
        // not shift when the tip disappears.
        activity.tipLayout.setVisibility(View.INVISIBLE);
    }

}
