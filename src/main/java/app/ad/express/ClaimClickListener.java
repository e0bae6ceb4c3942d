/*
 * Handles a tap on the claim button: shows a toast, dismisses the RewardDialog, then tells its
 * listener, if one is set, that the reward was claimed.
 */
package app.ad.express;

import android.view.View;

import app.util.ToastHelper;

public class ClaimClickListener implements View.OnClickListener{

    public final RewardDialog dialog;

    public ClaimClickListener(RewardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ToastHelper.showToast(RewardDialog.contextOf(dialog), "");
        dialog.dismiss();
        if (dialog.dismissListener != null)
            dialog.dismissListener.onRewardClaimed();
    }

}
