/*
 * Puts the action button into its downloading look: the overlay is shown, the button is set to
 * state 1 with grey text, the progress is set, and clicks are disabled.
 */
package app.download.apk;

import android.graphics.Color;
import android.view.View;

import com.fentario.pgg.module.task.XianwanActivity;

public class DownloadProgressUpdater implements Runnable {
    public final XianwanActivity activity;
    public final int progress;

    public DownloadProgressUpdater(XianwanActivity activity, int progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {
        activity.overlayLayout.setVisibility(View.VISIBLE);
        activity.actionButton.setState(1);
        activity.actionButton.setTextColor(Color.parseColor("#ABABAB"));
        try {
            // A failure while setting the label is ignored, so the bar and the disabled state are
            // still applied.
            activity.actionButton.setProgressText("下载中", progress);
        } catch (Exception e) {
        }
        activity.actionButton.setProgress(progress);
        activity.actionButton.setEnabled(false);
    }
}
