/*
 * Each run raises the activity's progress by 2 and posts a fresh instance, with the same activity
 * and text, one second later through the activity's handler. Progress therefore climbs by 2 per
 * second; after five runs it has risen by 10.
 */
package app.ui.reward;

import com.fentario.pgg.module.main.MainActivity;

/**
 * Advances MainActivity's progress and schedules itself again one second later,
 * passing the text on to the next run.
 */
public class MainActivityDelayedRunnable implements Runnable {
    public final MainActivity activity;
    public final String text;

    public MainActivityDelayedRunnable(MainActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        activity.increaseProgress(2);
        activity.handler.postDelayed(new MainActivityDelayedRunnable(activity, text), 1000L);
    }
}
