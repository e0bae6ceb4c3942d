/*
 * A dialog button listener that only dismisses the dialog; it ignores the helper passed to it.
 */
package app.reward;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnClickListener {

    public DismissListener(AdRewardHelper helper) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
