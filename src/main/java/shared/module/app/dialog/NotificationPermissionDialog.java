/*
 * Shows a dialog asking the user to allow notifications, with two buttons: the open button sends
 * the user to the app's notification settings through AdHelper and then closes the dialog, and the
 * close button only closes it. The base dialog must call initView before initListener, because the
 * listeners are attached to the views that initView finds. However the dialog is closed, onDismiss
 * lets the base class finish first and then passes the same DialogInterface to the listener set
 * from outside, if there is one.
 */
package shared.module.app.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.fentario.pgg.R;

import app.download.util.AdHelper;
import app.video.main.dialog.BaseDialog;

/** Asks the user to turn notifications on; the button opens the app's notification settings. */
public class NotificationPermissionDialog extends BaseDialog {

    public DialogInterface.OnDismissListener dismissListener;
    public View openButton;
    public View closeButton;

    /**
     * The listener may be null or never set; onDismiss then skips the forward.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_notification_permission;
    }

    @Override
    public float getDimAmount() {
        return 0.55f;
    }

    @Override
    public float getWidthRatio() {
        return 0.8f;
    }

    @Override
    public boolean isOutsideCancelable() {
        return false;
    }

    @Override
    public void loadArguments() {
    }

    @Override
    public void initListener() {
        openButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void initView(View rootView) {
        openButton = rootView.findViewById(R.id.tv_open_notification);
        closeButton = rootView.findViewById(R.id.iv_close);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_open_notification) {
            AdHelper.openNotificationSettings();
        }
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
