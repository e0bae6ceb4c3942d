/*
 * Adds a close button to the helper's current activity: it inflates the close layout, makes a
 * click open the give-up dialog, and attaches the button at the top end of the content view.
 */
package app.reward;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fentario.pgg.R;

public class AddCloseButtonTask implements Runnable {

    public final AdRewardHelper rewardHelper;

    public AddCloseButtonTask(AdRewardHelper rewardHelper) {
        this.rewardHelper = rewardHelper;
    }

    @Override
    public void run() {
        // Reads the helper's activity when the task runs, not when it was created.
        FrameLayout root = rewardHelper.activity.findViewById(android.R.id.content);
        // Inflated with no parent, so the layout params set below are the ones that apply.
        View button = LayoutInflater.from(rewardHelper.activity).inflate(R.layout.layout_reward_close, null);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRewardHelper.showRewardDialog(rewardHelper);
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END);
        // Margins are raw pixels, not dp: 20 at the top and 100 from the right.
        params.topMargin = 20;
        params.rightMargin = 100;
        button.setLayoutParams(params);
        root.addView(button);
    }
}
