/*
 * A reward popup built on BaseDialog's hooks. The getters supply the layout, dim level, full width
 * and non-cancelable outside taps. initView finds the views, loadArguments fills in the amount and
 * records a stats event, and initListener routes both image buttons to onClick. loadArguments
 * writes into moneyView, so it relies on initView having run first. Both buttons dismiss the
 * dialog and then tell the optional DismissListener which one was used, while the open button also
 * opens the URL from the arguments.
 */
package app.video.reward;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentario.pgg.R;
import com.fentario.pgg.module.main.MainActivity;

import app.video.main.dialog.BaseDialog;
import app.util.AppStats;
import app.util.ToastHelper;

public class PrizeDialog extends BaseDialog {

    public String money = "";
    public String url = "";

    public ImageView closeButton;
    public ImageView openButton;
    public TextView moneyView;

    public DismissListener dismissListener;

    @Override
    public int getLayoutRes() {
        return R.layout.video_dialog_prize_coins;
    }

    @Override
    public float getDimAmount() {
        return 0.55f;
    }

    @Override
    public float getWidthRatio() {
        return 1.0f;
    }

    @Override
    public boolean isOutsideCancelable() {
        return false;
    }

    @Override
    public void loadArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getString returns null for a missing key, which replaces the empty-string defaults
            // above.
            money = arguments.getString("money");
            url = arguments.getString("url");

            moneyView.setText(money);

            // The stats event is reported only when arguments exist.
            AppStats.getInstance().report("7", "", "");
        }
    }

    @Override
    public void initListener() {
        closeButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
    }

    @Override
    public void initView(View rootView) {
        closeButton = rootView.findViewById(R.id.iv_red_close);
        openButton = rootView.findViewById(R.id.iv_open);
        moneyView = rootView.findViewById(R.id.tv_zero);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_red_close:
                dismiss();
                if (dismissListener != null) {
                    dismissListener.dismiss(true);
                }
                break;

            case R.id.iv_open:
                // Prefixing with an empty string means a null url is passed on as the text "null".
                ToastHelper.openUrl(getContext(), "" + url);
                AppStats.getInstance().report("8", "", "");
                dismiss();
                if (dismissListener != null) {
                    dismissListener.dismiss(false);
                }
                break;
        }
    }

    /**
     * Holds a single listener; a later call replaces the earlier one, and null switches the
     * callback off.
     */
    public void setOnDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public interface DismissListener {
        /**
         * Receives true from the close button and false from the open button, each time after
         * dismiss() has been called.
         */
        void dismiss(boolean toNotification);
    }
}
