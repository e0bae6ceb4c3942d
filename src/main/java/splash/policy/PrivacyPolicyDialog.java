/*
 * Non-cancelable consent dialog on the splash path. It links to the user agreement and privacy
 * policy pages and offers two choices: decline, which only shows a toast, and agree, which records
 * consent and moves on to ExitConfirmDialog. AgreeClickListener reads dismissListener directly, so
 * set it before the user can tap agree; without it, agreeing only dismisses the dialog and saves
 * the flag.
 */
package splash.policy;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.fentario.pgg.R;

public class PrivacyPolicyDialog extends DialogFragment {

    public PolicyDialogListener dismissListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title removal and the ad_dialog style must be set in onCreate, before the dialog is
        // built.
        setStyle(STYLE_NO_TITLE, R.style.ad_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pic_dialog_policy, container, false);

        // 用户协议
        TextView tvUserAgreement = view.findViewById(R.id.tv_user_agreement);
        // 隐私政策
        TextView tvPrivacyPolicy = view.findViewById(R.id.tv_privacy_policy);
        tvUserAgreement.setOnClickListener(new UserAgreementClickListener(this));
        tvPrivacyPolicy.setOnClickListener(new PrivacyPolicyClickListener(this));

        // 不同意
        TextView tvDecline = view.findViewById(R.id.tv_cancel);
        // 同意
        ConstraintLayout clAgree = view.findViewById(R.id.cl_agree);
        tvDecline.setOnClickListener(new DeclineClickListener(this));
        clAgree.setOnClickListener(new AgreeClickListener(this));

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied on every start so the user cannot leave with the back key or an outside touch
        // and must make a choice.
        this.setCancelable(false);
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            // Same 90% by 80% window sizing as ExitConfirmDialog; getActivity() must be non-null
            // when the dialog starts.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = dialog.getWindow();
            window.setLayout((int) (dm.widthPixels * 0.9), (int) (dm.heightPixels * 0.8));
        }
    }

    public void setOnDismissListener(PolicyDialogListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Empty marker type; AgreeClickListener casts the stored value to
     * SplashActivity.SplashDialogListener.
     */
    public interface PolicyDialogListener {
    }


}
