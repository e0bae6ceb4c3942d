/*
 * Non-cancelable dialog shown once the privacy policy is accepted, offering a quit button and a
 * continue button. Both click listeners read dismissListener, which AgreeClickListener sets to a
 * SplashAdBridge right after show(). Through that bridge's splash activity, quitting triggers SDK
 * initialisation and continuing requests permissions. With no listener, either button just
 * dismisses the dialog.
 */
package splash.policy;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.fentario.pgg.R;

public class ExitConfirmDialog extends DialogFragment {

    public ExitDialogListener dismissListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title removal and the ad_dialog style are set in onCreate so they apply when the dialog
        // is created.
        setStyle(STYLE_NO_TITLE, R.style.ad_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pic_dialog_login, container, false);

        // 退出平台
        TextView tvExitApp = view.findViewById(R.id.tv_cancel);
        // 继续使用
        TextView tvContinueUse = view.findViewById(R.id.tv_continue_use);

        tvExitApp.setOnClickListener(new QuitClickListener(this));
        tvContinueUse.setOnClickListener(new ContinueClickListener(this));

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set again on every start so the back key and outside taps cannot close the dialog; only
        // the two buttons can.
        this.setCancelable(false);
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            // Sizes the window to 90% of the screen width and 80% of its height; for example,
            // 1080×1920 gives 972×1536. getActivity() must be non-null here.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = dialog.getWindow();
            window.setLayout((int) (dm.widthPixels * 0.9), (int) (dm.heightPixels * 0.8));
        }
    }

    public void setOnDismissListener(ExitDialogListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Empty marker type; the click listeners cast the stored value to SplashAdBridge.
     */
    public interface ExitDialogListener {
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The same state-loss-tolerant add as RewardDialog.show; a failed transaction is ignored.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }catch (Exception e){

        }

    }
}
