/*
 * Hides the helper's reward label; rewardText must already exist, which onActivityResumed ensures
 * on the video screen.
 */
package app.reward;

import android.view.View;

public class HideRewardTextTask implements Runnable {

    public final AdRewardHelper rewardHelper;

    public HideRewardTextTask(AdRewardHelper rewardHelper) {
        this.rewardHelper = rewardHelper;
    }

    @Override
    public void run() {
        rewardHelper.rewardText.setVisibility(View.GONE);
    }
}
