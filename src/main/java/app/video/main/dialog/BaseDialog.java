/*
 * Base DialogFragment. onCreateView inflates the subclass layout and lets the subclass bind views,
 * read arguments and set listeners. onStart then sizes the window to a fraction of the screen
 * width, with a transparent background and a dim behind. The subclass supplies layout, dim, width
 * ratio and outside-touch cancelling through abstract getters, and onCreateDialog removes the
 * title bar.
 */
package app.video.main.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/** A centred, dimmed dialog whose size and behaviour the subclass gives. */
public abstract class BaseDialog extends DialogFragment implements View.OnClickListener {

    public abstract int getLayoutRes();

    public abstract float getDimAmount();

    public abstract float getWidthRatio();

    public abstract boolean isOutsideCancelable();

    public abstract void loadArguments();

    public abstract void initListener();

    public abstract void initView(View rootView);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutRes(), container, false);
        // Views exist before loadArguments runs, so argument values can go straight into them.
        // Listeners come last.
        initView(root);
        loadArguments();
        initListener();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is used as an embedded fragment, not shown as a
        // dialog; then window setup is skipped.
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(isOutsideCancelable());
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own shape and corners show instead
            // of the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // For example, a screen 1080 px wide with a ratio of 0.8 gives a 864 px dialog; the
            // int cast drops any fraction.
            lp.width = (int) (getResources().getDisplayMetrics().widthPixels * getWidthRatio());
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.dimAmount = getDimAmount();
            window.setAttributes(lp);
            // Without FLAG_DIM_BEHIND, the dimAmount set above has no effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature has to be requested before the content is set, which is why this
        // happens at creation rather than in onStart.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
