/*
 * Give-up button of the reward dialog: it posts a close event, dismisses the dialog and finishes
 * the helper's current activity.
 */
package app.reward;

import android.content.DialogInterface;

import com.fentario.pgg.event.RewardVideoClose;

import org.greenrobot.eventbus.EventBus;

public class RewardGiveUpListener implements DialogInterface.OnClickListener {

    public final AdRewardHelper rewardHelper;

    public RewardGiveUpListener(AdRewardHelper rewardHelper) {
        this.rewardHelper = rewardHelper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Posted before the activity finishes, with the same values that closeAdActivity uses.
        EventBus.getDefault().post(new RewardVideoClose(2, 0, "", ""));
        dialog.dismiss();
        rewardHelper.activity.finish();
    }
}
