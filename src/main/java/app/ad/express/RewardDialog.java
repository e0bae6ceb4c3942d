/*
 * Full-screen dialog fragment that presents a reward from a RewardBean passed in its arguments:
 * coins, balances and an optional video offer, plus a native express ad loaded into a container
 * after a delay. onCreate builds the ExpressAdLoader, and onCreateView reads the arguments, binds
 * the views and wires the click listeners and timed tasks, which reach back into the public
 * fields. showTtExpressAd and showGdtExpressAd accept a loaded ad, or destroy it once the fragment
 * is detached. onDestroy releases any accepted ad and cancels work still pending on the handler.
 */
package app.ad.express;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.fentario.pgg.R;
import com.fentario.pgg.http.bean.NativeAd;
import com.fentario.pgg.http.bean.RewardBean;
import com.fentario.pgg.http.bean.VideoAdBean;
import com.fentario.pgg.widget.AdDialogView;

import app.common.text.format.TextBuilder;
import app.download.util.AdHelper;

import java.io.Serializable;

public class RewardDialog extends DialogFragment {

    /**
     * Set from the "reward" argument in onCreateView; if it is still null there, the dialog closes
     * itself at once.
     */
    public RewardBean reward;
    /**
     * Optional callback that the click listeners read directly; set it before the view is built,
     * because onCreateView may already report a dismissal.
     */
    public RewardDialogListener dismissListener;
    public TextView claimButton;
    public TextView moneyText;
    public TextView integralText;
    public ImageView videoButton;
    public TextView videoHint;
    public TextView coinText;
    public ConstraintLayout rootLayout;
    public TextView hintText;
    public AdDialogView adDialogView;
    public TextView tipText;
    public TextView countdownText;
    public ImageView closeButton;
    public FrameLayout adContainer;
    /**
     * Seconds left before the close button appears; CountdownTask lowers it once per second down
     * to 0.
     */
    public int countdown = 3;
    /**
     * Created in onCreate, so it exists before onCreateView schedules the AdLoadTask that uses it.
     */
    public ExpressAdLoader adLoader;
    /**
     * Kept only so onDestroy can destroy it; set only when the ad arrives while the fragment is
     * added.
     */
    public TTNativeExpressAd ttAd;
    /**
     * Kept for destruction in onDestroy, like ttAd.
     */
    public NativeExpressADView gdtAd;
    /**
     * Main-looper handler for the delayed ad load; onDestroy clears its pending callbacks and sets
     * it to null.
     */
    public Handler handler;
    /**
     * Comes from the "type" argument: -1 when that key is absent, and 0 when there are no
     * arguments at all; WatchVideoClickListener passes it on unless there is a sign-in count.
     */
    public int rewardType;

    public static Context contextOf(RewardDialog dialog) {
        return dialog.resolveContext();
    }

    /**
     * Prefers the hosting activity and falls back to getContext() when getActivity() returns null.
     */
    public final Context resolveContext() {
        Context context = getActivity();
        return context == null ? getContext() : context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adLoader = new ExpressAdLoader(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view;

        // Removes the window title before content is attached; getDialog() can be null when the
        // fragment is not shown as a dialog.
        Dialog dialog = getDialog();
        if (dialog != null)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Only a RewardBean is accepted; any other serializable value leaves reward null.
            Serializable serializable = bundle.getSerializable("reward");
            if (serializable instanceof RewardBean)
                reward = (RewardBean) serializable;
            rewardType = bundle.getInt("type", -1);
        }

        // With no reward there is nothing to show, so the dialog closes, the listener hears a
        // plain dismissal, and null is returned as the view.
        if (reward == null) {
            dismiss();
            if (dismissListener != null)
                dismissListener.dismiss();
            return null;
        }

        // A positive sign-in count picks the alternate layout; the same test picks the spanned
        // coin text below and reward type 6 in WatchVideoClickListener.
        if (reward.signinNum > 0)
            view = inflater.inflate(R.layout.pic_dialog_coin2, container, false);
        else
            view = inflater.inflate(R.layout.pic_dialog_coin, container, false);

        tipText = view.findViewById(R.id.tv_tip);
        // Spins the rotate view through one full turn every 6 seconds at constant speed, repeating
        // forever.
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                view.findViewById(R.id.rotate), "rotation", 0F, 360F);
        animator.setDuration(6000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
        countdownText = view.findViewById(R.id.tv_countdown);
        closeButton = view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new CloseClickListener(this));
        coinText = view.findViewById(R.id.tv_coin);
        videoButton = view.findViewById(R.id.iv_video);
        claimButton = view.findViewById(R.id.tv_claim);
        claimButton.setOnClickListener(new ClaimClickListener(this));
        videoHint = view.findViewById(R.id.tv_video_hint);
        integralText = view.findViewById(R.id.tv_integral);
        moneyText = view.findViewById(R.id.tv_money);
        videoButton.setOnClickListener(new WatchVideoClickListener(this));
        rootLayout = view.findViewById(R.id.cl_content);
        hintText = view.findViewById(R.id.tv_hint);
        adDialogView = view.findViewById(R.id.adview);
        adContainer = view.findViewById(R.id.fraContainer);
        // Created before the ad task is posted, because onDestroy uses it to cancel that task.
        handler = new Handler(Looper.getMainLooper());

        // Always true at this point, since a null reward already returned above.
        if (reward != null) {
            NativeAd nativeAd = reward.nativeAd;
            if (nativeAd != null) {
                String adType = nativeAd.adtype;
                String backAdType = nativeAd.backadtype;
                // Used directly as the postDelayed delay in milliseconds; 0 runs the load on the
                // next main-loop pass.
                int delayTime = nativeAd.delaytime;
                handler.postDelayed(new AdLoadTask(this, adType, backAdType), delayTime);
            }

            int integral = reward.integral;
            VideoAdBean video = reward.videoAd;
            int userInteger = reward.userinteger;
            String money = reward.money;

            if (reward.signinNum > 0) {
                String signinText = TextBuilder.builder("")
                        .append(reward.signinNum).toString();
                String strIntegral = TextBuilder.join(integral, "");
                // The offsets treat the text as a 3-character lead, then the sign-in count, then a
                // 4-character segment, then the rest; with a count of 12 the four colour spans
                // cover 0–3, 3–5, 5–9 and 9 to the end.
                SpannableString span = new SpannableString(
                        TextBuilder.join("", signinText, 
                                "", strIntegral, ""));
                span.setSpan(new ForegroundColorSpan(
                        Color.parseColor("")), 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                span.setSpan(new ForegroundColorSpan(
                        Color.parseColor("")), 3, signinText.length() + 3,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                span.setSpan(new ForegroundColorSpan(
                        Color.parseColor("")), signinText.length() + 3,
                        signinText.length() + 3 + 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                span.setSpan(new ForegroundColorSpan(
                        Color.parseColor("")), signinText.length() + 3 + 4,
                        span.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                coinText.setText(span);
            } else {
                coinText.setText("" + integral + "");
            }

            // With a video offer, the button pulses with a reversing 600 ms rotation and the hint
            // is hidden; otherwise the button keeps its layout space but is invisible and cannot
            // be clicked.
            if (video != null) {
                videoButton.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(resolveContext(), R.anim.anim_rotate);
                animation.setRepeatMode(Animation.REVERSE);
                animation.setRepeatCount(Animation.INFINITE);
                animation.setDuration(600L);
                videoButton.startAnimation(animation);
                videoHint.setVisibility(View.GONE);
            } else {
                videoButton.setVisibility(View.INVISIBLE);
                videoButton.setEnabled(false);
            }
            integralText.setText("" + userInteger);
            moneyText.setText("" + money + "");

        }
        // Starts the countdown one second after the view is built; from then on, each
        // CountdownTask schedules the next one on countdownText.
        countdownText.postDelayed(new CountdownTask(this), 1000);
        return view;
    }

    @Override
    public void onDestroy() {
        // Destroys whichever ads were accepted and drops any AdLoadTask still waiting, so no ad
        // load starts after the fragment is gone.
        super.onDestroy();
        if (ttAd != null)
            ttAd.destroy();
        if (gdtAd != null)
            gdtAd.destroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Makes the dialog window fill the screen on a white background; getDialog() must be
        // non-null by this point.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }
    }

    public void setOnDismissListener(RewardDialogListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * dismiss() is called on close or when there is no reward; onRewardClaimed() is called on
     * claim or when the video is requested.
     */
    public interface RewardDialogListener {
        void dismiss();
        void onRewardClaimed();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Commits with state loss allowed, so showing after the host has saved its state does not
        // throw; any other exception from the transaction is caught and the dialog is then not
        // shown.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }catch (Exception e){

        }

    }

    public void showTtExpressAd(TTNativeExpressAd ttNativeExpressAd) {
        // An ad that arrives after the dialog is gone is released, not shown.
        if (!isAdded()) {
            ttNativeExpressAd.destroy();
            return;
        }
        // Reveals the container, keeps the ad for onDestroy, and installs the reporting and
        // dislike callbacks before rendering starts.
        this.adContainer.setVisibility(View.VISIBLE);
        this.ttAd = ttNativeExpressAd;
        ttAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                // Clicks and impressions are reported under the same tag, with the event names
                // "click" and "exp" and the same remaining arguments.
                AdHelper.report(
                        "ttExpress",
                        false,
                        "click",
                        0,
                        2);
            }

            @Override
            public void onAdShow(View view, int type) {
                AdHelper.report(
                        "ttExpress",
                        false,
                        "exp",
                        0,
                        2);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Replaces whatever the container already holds with the rendered ad view; nothing
                // is added when rendering fails.
                adContainer.removeAllViews();
                adContainer.addView(view);
            }

        });

        //dislike设置
        ttAd.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                // Picking a dislike reason only removes the ad view; the ad object itself is still
                // destroyed in onDestroy.
                adContainer.removeAllViews();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onRefuse() {

            }

        });
        ttAd.render();
    }

    /**
     * Unlike showTtExpressAd, this view goes into the container before render(), replacing any
     * earlier child; a fragment that is no longer added destroys it instead.
     */
    public void showGdtExpressAd(NativeExpressADView nativeExpressADView) {
        if (!isAdded()) {
            nativeExpressADView.destroy();
            return;
        }
        this.adContainer.setVisibility(View.VISIBLE);
        if (adContainer.getChildCount() > 0)
            adContainer.removeAllViews();
        adContainer.addView(nativeExpressADView);
        this.gdtAd = nativeExpressADView;
        nativeExpressADView.render();
    }

}
