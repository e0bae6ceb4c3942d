/*
 * Dismiss listener that posts ErrorCode(3) on the default EventBus whenever its dialog closes,
 * however it was closed; the stored manager is not used here.
 */
package shared.module.app.dialog;

import android.content.DialogInterface;

import org.greenrobot.eventbus.EventBus;

import app.model.ErrorCode;

/** After the notification prompt closes, the main screen goes on to the update check. */
public class AdDialogDismissListener implements DialogInterface.OnDismissListener {

    public final AdDialogManager manager;

    public AdDialogDismissListener(AdDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        EventBus.getDefault().post(new ErrorCode(3));
    }
}
