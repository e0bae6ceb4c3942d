/*
 * One tick of the RewardDialog countdown: each run decrements the dialog's shared counter, shows
 * it, and posts a fresh task one second later on the same view until zero.
 */
package app.ad.express;

import android.view.View;

import app.common.text.format.TextBuilder;

public class CountdownTask implements Runnable {

    public final RewardDialog rewardDialog;

    public CountdownTask(RewardDialog rewardDialog) {
        this.rewardDialog = rewardDialog;
    }

    @Override
    public void run() {
        rewardDialog.countdown--;
        rewardDialog.countdownText.setText(
                TextBuilder.builder("").append(
                        rewardDialog.countdown).toString());
        // Starting from 3, the ticks show 2, 1 and 0; at 0 the text is hidden and the close button
        // appears instead of another task being posted.
        if (rewardDialog.countdown > 0)
            rewardDialog.countdownText.postDelayed(
                    new CountdownTask(rewardDialog), 1000L);
        else {
            rewardDialog.countdownText.setVisibility(View.GONE);
            rewardDialog.closeButton.setVisibility(View.VISIBLE);
        }
    }

}
