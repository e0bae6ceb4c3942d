/*
 * Reacts to activity lifecycle events to decorate reward-video and ad screens. It keeps the most
 * recently created activity in a shared field, which its own methods and the separate
 * close-button, hide-label and give-up classes read. When a video screen resumes, it adds a
 * progress view and a hidden "+100" label to that screen's root layout, starting from the main
 * screen's progress. When an activity whose class name contains com.qq.e.ads resumes, a matching
 * ImageView in its view tree is made to open the give-up dialog. When adMode is 1,
 * scheduleCloseButton and removeCloseButton add and remove a close view on ad screens; like
 * closeAdActivity and updateProgress, scheduleCloseButton needs onActivityCreated to have run
 * first.
 */
package app.reward;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralio.sdk.R;
import com.fentario.pgg.AppApplication;
import com.fentario.pgg.event.RewardVideoClose;
import com.fentario.pgg.module.main.FloatProgressView;
import com.fentario.pgg.module.main.MainActivity;

import app.download.util.AdHelper;
import org.greenrobot.eventbus.EventBus;

/**
 * 广告奖励处理
 */
public class AdRewardHelper implements Application.ActivityLifecycleCallbacks {

    /**
     * Only the value 1 is checked, in scheduleCloseButton and removeCloseButton; any other value
     * turns both into no-ops.
     */
    public int adMode;
    /**
     * Shared instance, created by getInstance on first use.
     */
    public static AdRewardHelper instance;
    /**
     * Last activity passed to onActivityCreated; onActivityDestroyed does not clear it, so it can
     * still point to a finished activity.
     */
    public Activity activity;
    /**
     * Added by onActivityResumed to the video screen; updateProgress writes to it.
     */
    public FloatProgressView progressView;
    /**
     * Added just above progressView with visibility GONE; HideRewardTextTask sets it back to GONE.
     */
    public TextView rewardText;
    /**
     * Replaced on every showRewardDialog call; removeCloseButton dismisses it if it is still
     * showing.
     */
    public AlertDialog rewardDialog;
    /**
     * Last created MainActivity; its progressView seeds the progress view added on the video
     * screen.
     */
    public MainActivity mainActivity;


    /**
     * Static and taking the helper as an argument, so the click listeners in the other classes can
     * call it. It does nothing when no activity exists or the current one is finishing, because
     * the dialog needs a live window.
     */
    public static void showRewardDialog(AdRewardHelper helper) {

        Activity activity = helper.activity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // "Continue watching" only dismisses the dialog; "give up reward" posts the close event
        // and finishes the current activity.
        helper.rewardDialog = new AlertDialog.Builder(helper.activity, R.style.RewardAlertDialog)
                .setTitle("观看完整视频才能获得奖励")
                .setPositiveButton("继续观看", new DismissListener(helper))
                .setNegativeButton("放弃奖励", new RewardGiveUpListener(helper))
                .create();
        helper.rewardDialog.show();
    }

    public static AdRewardHelper getInstance() {
        if (instance == null) {
            synchronized (AdRewardHelper.class) {
                if (instance == null) {
                    instance = new AdRewardHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Requires activity to be set. It acts only when the current activity's class name contains
     * one of the two ad package prefixes, and it posts the same RewardVideoClose(2, 0, "", "")
     * event that the give-up button sends.
     */
    public void closeAdActivity() {
        String clazz = activity.getLocalClassName();
        if (clazz.contains("com.bytedance.sdk.openadsdk") || clazz.contains("com.qq.e.ads")) {
            EventBus.getDefault().post(new RewardVideoClose(2, 0, "", ""));
            activity.finish();
        }
    }

    /**
     * 5秒后显示关闭按钮
     */
    public void scheduleCloseButton() {
        String clazz = activity.getLocalClassName();
        if (adMode == 1 && (clazz.contains("com.qq.e.ads") || clazz.contains("com.bytedance.sdk.openadsdk"))) {
            // Both runnables read the activity field only when they run, so if another activity is
            // created within the 5000 ms, the close button goes onto that one instead.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.getWindow().getDecorView().post(new AddCloseButtonTask(AdRewardHelper.this));
                }
            }, 5000);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        this.activity = activity;
        // Paired with the removal in onActivityDestroyed.
        AppApplication.activityStack.add(activity);
        if (activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        String clazz = activity.getLocalClassName();
        // The views are looked up in this.activity, the last created one, not in the resumed
        // argument.
        if (clazz.contains("com.draralio.sdk.ui.video.VideoActivity")) {
            View view = this.activity.findViewById(R.id.root_layout);
            if (view instanceof RelativeLayout) {
                // Stops a second progress view from being added when the same layout resumes
                // again.
                if (progressView != null && progressView.getParent() == view) return;
                progressView = new FloatProgressView(activity);
                // Range 0 to 15. setInitProgress then takes the main screen's current progress, or
                // 0 when that screen has no progress view.
                progressView.setMax(15);
                progressView.setProgress(0);
                // The id must be set before params2 below refers to it with the ABOVE rule.
                progressView.setId(R.id.float_progress_view);
                rewardText = new TextView(activity);
                rewardText.setTextColor(activity.getResources().getColor(R.color.white));
                rewardText.setBackgroundResource(R.mipmap.icon_bg_gold);
                rewardText.setGravity(Gravity.CENTER);
                rewardText.setPadding(0, 0, 0, AdHelper.dpToPx(activity, 5));
                rewardText.setText("+100");
                rewardText.setVisibility(View.GONE);

                if (mainActivity != null) {
                    int progress = mainActivity.progressView == null ? 0 : mainActivity.progressView.getProgress();
                    progressView.setInitProgress(progress);
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // Places the view 230dp above the bottom edge and 15dp from the left.
                params.bottomMargin = AdHelper.dpToPx(activity, 230);
                params.leftMargin = AdHelper.dpToPx(activity, 15);
                progressView.setLayoutParams(params);
                ((RelativeLayout) view).addView(progressView);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params2.addRule(RelativeLayout.ABOVE, progressView.getId());
                params2.leftMargin = AdHelper.dpToPx(activity, 15);
                ((RelativeLayout) view).addView(rewardText, params2);
            }
        }

        //广点通广告
        if (activity.getLocalClassName().contains("com.qq.e.ads")) {
            // Walks content, then its first child, then the first child whose simple class name is
            // "c", then that child's first RelativeLayout, then its ImageView children with the
            // given id. If nothing matches at any level, the screen is left unchanged.
            FrameLayout root = this.activity.findViewById(android.R.id.content);
            if (root.getChildCount() <= 0) {
                return;
            }
            View view = root.getChildAt(0);
            if (!(view instanceof ViewGroup)) {
                return;
            }
            ViewGroup parent = (ViewGroup) view;
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                if (child.getClass().getSimpleName().equals("c")) {
                    if (child instanceof ViewGroup) {
                        for (int j = 0; j < ((ViewGroup) child).getChildCount(); j++) {
                            View view1 = ((ViewGroup) child).getChildAt(j);
                            if (view1.getClass().getSimpleName().equals("RelativeLayout")) {
                                for (int k = 0; k < ((RelativeLayout) view1).getChildCount(); k++) {
                                    View view2 = ((RelativeLayout) view1).getChildAt(k);
                                    if (view2.getClass().getSimpleName().equals("ImageView")) {
                                        if (view2.getId() == 2131755011) {
                                            view2.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    showRewardDialog(AdRewardHelper.this);
                                                }
                                            });
                                        }
                                    }
                                }
                                // Only the first RelativeLayout is searched.
                                break;
                            }
                        }
                    }
                    // Only the first child named "c" is searched.
                    break;
                }
            }
        }


    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The activity field is left unchanged here.
        AppApplication.activityStack.remove(activity);

    }

    /**
     * Unlike the other methods here, it returns early when no activity has been created yet.
     */
    public void removeCloseButton() {
        if (activity == null) {
            return;
        }
        String clazz = activity.getLocalClassName();
        if (adMode == 1 && (clazz.contains("com.qq.e.ads") || clazz.contains("com.bytedance.sdk.openadsdk"))) {
            // Dismissed first so the dialog does not stay over the screen once the button is gone.
            if (rewardDialog != null && rewardDialog.isShowing()) {
                rewardDialog.dismiss();
            }
            // Posted to the decor view, so it runs after tasks already queued there, including an
            // AddCloseButtonTask.
            activity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    FrameLayout root = activity.findViewById(android.R.id.content);
                    View view = root.findViewById(R.id.tv_close_ad);
                    if (view != null) {
                        root.removeView(view);
                    }
                }
            });
        }
    }

    /**
     * Requires activity to be set. It updates the view only while the current activity is the
     * video screen and the view exists.
     */
    public void updateProgress(int progress) {
        if (activity.getLocalClassName().contains("com.draralio.sdk.ui.video.VideoActivity")) {
            if (progressView != null)
                progressView.setProgress(progress);
        }
    }


}
