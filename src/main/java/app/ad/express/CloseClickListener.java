/*
 * Handles a tap on the close button, which CountdownTask reveals: dismisses the RewardDialog and
 * reports a plain dismissal, not a claim, to its listener.
 */
package app.ad.express;

import android.view.View;

public class CloseClickListener implements View.OnClickListener{

    public final RewardDialog dialog;

    public CloseClickListener(RewardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (dialog.dismissListener != null)
            dialog.dismissListener.dismiss();
    }

}
