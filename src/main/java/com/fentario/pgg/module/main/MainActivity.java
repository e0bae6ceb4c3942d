/*
 * Hosts the app's bottom-tab home screen and acts as the hub for its reward flow. switchTab shows
 * one of four tab fragments, hides the previous one and refreshes the tab icons. Reward work
 * arrives through EventBus events, player callbacks and ad listeners, is sent to RewardPresenter
 * or straight to RewardApi, and the results return through the RewardCallback methods to show
 * dialogs, coin hints or the notification-permission prompt. The fields that track progress, skip
 * state and watched videos are shared by these handlers, all on the main thread. The handler is
 * created in initReceivers, and the player callbacks use it, so it must exist before playback
 * starts.
 */
package com.fentario.pgg.module.main;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.umeng.analytics.MobclickAgent;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.player.ylplayer.YLPlayerConfig;
import com.draralio.sdk.player.ylplayer.callback.OnPlayerCallBack;
import com.draralio.sdk.ui.category.ChannelFragment;
import com.draralio.sdk.ui.configs.CommentConfig;
import com.draralio.sdk.ui.configs.YLUIConfig;
import com.draralio.sdk.ui.configs.callback.ShareCallback;
import com.fentario.pgg.R;
import com.fentario.pgg.event.InstallPackage;
import com.fentario.pgg.event.RewardVideoClose;
import com.fentario.pgg.event.RewardVideoEvent;
import com.fentario.pgg.http.bean.LockGiftBean;
import com.fentario.pgg.http.bean.RewardBean;
import com.fentario.pgg.module.login.WxLoginActivity;
import com.fentario.pgg.module.service.FentaRioVideoService;

import app.download.util.AdHelper;
import app.main.common.base.BaseActivity;
import app.core.AppContext;
import shared.module.app.dialog.AdDialogDismissListener;
import shared.module.app.dialog.AdDialogManager;
import shared.module.app.dialog.NotificationPermissionDialog;
import app.video.reward.PrizeDialog;
import app.video.reward.RedPacketDialog;
import app.model.CodeMessage;
import app.model.EmptyModel;
import app.model.ErrorCode;
import app.model.StatusCode;
import app.http.RetrofitFactory;
import app.http.api.RewardApi;
import app.http.api.UserApi;
import shared.module.app.receiver.PackageChangeReceiver;
import app.reward.AdRewardHelper;
import app.reward.HideRewardTextTask;
import app.home.feed.HomeFragment;
import app.home.feed.FeedPresenter;
import app.home.feed.RewardResultCallback;
import app.ui.reward.LockGiftCallback;
import app.ui.reward.MainActivityDelayedRunnable;
import app.ui.reward.RewardCallback;
import app.ui.reward.RewardPresenter;
import app.ui.reward.RewardClaimCallback;
import app.ui.reward.IntegralCallback;
import shared.module.app.ui.profile.ProfileFragment;
import app.download.apk.ApkDownloadHost;
import app.download.apk.TaskFragment;
import app.ui.channel.ChannelPageFragment;
import app.util.ApkInstaller;
import app.util.AppStats;
import shared.module.app.util.HexUtil;
import shared.module.app.util.TabTracker;
import app.util.ToastHelper;
import shared.sdk.cleanup.SdkCleaner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MainActivity extends BaseActivity implements RewardCallback {

    /**
     * Tab ids are not contiguous: 0 is home, 2 rank, 3 profile and 4 video. No tab uses 1,
     * although the "default_tab" preference uses 1 to mean the video tab.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_VIDEO = 4;


    private static final int TAB_RANK = 2;
    private static final int TAB_PROFILE = 3;
    /**
     * -1 means no tab has been shown yet. initData uses it to tell whether handleIntent already
     * picked a tab from the launching intent.
     */
    public int currentTab = -1;

    // ===== 底部 Tab =====
    public LinearLayout videoTabLayout;

    public ImageView videoIcon;

    public TextView videoLabel;
    public RewardPresenter presenter;

    //====主页=====
    public FrameLayout fragmentContainer;
    public ImageView homeIcon;
    public TextView homeLabel;
    public ImageView rankIcon;
    public TextView rankLabel;
    public ImageView profileIcon;
    public TextView profileLabel;

    public HomeFragment homeFragment;
    public ChannelPageFragment videoFragment;
    public TaskFragment rankFragment;
    public ProfileFragment profileFragment;
    public PackageChangeReceiver packageReceiver;

    public FloatProgressView progressView;
    /**
     * The floating progress view's maximum. increaseProgress resets and reports only at
     * maxProgress * 10 events, which is 150 with this default.
     */
    public int maxProgress = 15;
    public TextView coinHint;

    public Handler handler;
    /**
     * Set when a reward-video close event arrives with status 2. The next close event is then
     * swallowed and the flag is cleared.
     */
    public boolean rewardSkipped;
    /**
     * Time of the last reward close that was acted on. Close events that follow within 2000 ms are
     * dropped, so a reward is not claimed twice.
     */
    public long lastRewardTime;
    /**
     * Reused across calls to onNewUserMoneyLoaded, so a second amount updates the open red-packet
     * dialog instead of stacking a new one.
     */
    public RedPacketDialog moneyDialog;
    /**
     * Becomes true the first time checkNotificationPermission runs. After that, onResume no longer
     * re-triggers the check.
     */
    public boolean notificationChecked;
    /**
     * Makes the lock-gift request run only on the first resume that has an account. Later resumes
     * move on to the notification check.
     */
    public boolean loadFirst;

    /**
     * Player callbackData values of videos that have finished playing. Only these videos stop
     * starting the one-second watch timer. The list is in memory only, so it is empty again
     * whenever the activity is recreated.
     */
    public List<String> completedVideos = new ArrayList<>();
    /**
     * Time of the last back press that showed the exit toast. onKeyDown compares each new press
     * against it.
     */
    public long lastBackPressTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Clearing the saved fragment state keeps the support library from restoring the old tab
        // fragments. switchTab then finds none by tag and adds fresh ones, which avoids duplicated
        // or stale hidden fragments.
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        super.onCreate(savedInstanceState);

        //状态栏颜色设置
        Window window = getWindow();
        //设置Activity全屏
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        //改变颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        fragmentContainer = findViewById(R.id.fragment_container);


        LinearLayout homeTab = findViewById(R.id.home_tab);
        homeIcon = findViewById(R.id.home_icon);
        homeLabel = findViewById(R.id.home_label);

        videoTabLayout = findViewById(R.id.video_tab);
        videoIcon = findViewById(R.id.video_icon);
        videoLabel = findViewById(R.id.video_label);

        LinearLayout rankTab = findViewById(R.id.rank_tab);
        rankIcon = findViewById(R.id.rank_icon);
        rankLabel = findViewById(R.id.rank_label);

        LinearLayout profileTab = findViewById(R.id.profile_tab);
        profileIcon = findViewById(R.id.profile_icon);
        profileLabel = findViewById(R.id.profile_label);

        progressView = findViewById(R.id.progress_view);
        // The bar starts empty. increaseProgress later raises it by one on each StatusCode event.
        progressView.setMax(maxProgress);
        progressView.setProgress(0);

        coinHint = findViewById(R.id.coin_hint);

        // The activity itself is the click listener. onClick routes on the view id, so these ids
        // must match its case labels.
        homeTab.setOnClickListener(this);
        videoTabLayout.setOnClickListener(this);
        rankTab.setOnClickListener(this);
        profileTab.setOnClickListener(this);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        // The presenter must exist before handleIntent, which may call fetchNewUserMoney on it
        // right away.
        presenter = new RewardPresenter(this);
        handleIntent(getIntent());

        // Both values come from the "sp_config" preferences. "default_tab" falls back to 1, which
        // opens the video tab when that tab is enabled. "video_tab" must be 1 for the video tab to
        // appear at all.
        int tab = AppContext.getInstance().getSharedPreferences("sp_config", MODE_PRIVATE).getInt("default_tab", 1);
        int videoTabValue = AppContext.getInstance().getSharedPreferences("sp_config", MODE_PRIVATE).getInt("video_tab", 0);
        if(videoTabValue == 1){
            videoTabLayout.setVisibility(View.VISIBLE);
        }else {

            videoTabLayout.setVisibility(View.GONE);
        }


        // Runs only if handleIntent did not already switch tabs. For example, with video_tab=1 and
        // default_tab=1 the video tab opens, and with video_tab=0 the home tab opens whatever
        // default_tab holds.
        if(currentTab == -1 && videoTabValue == 1 && tab == 1){
            switchTab(TAB_VIDEO);
        }else if (currentTab == -1) {
            switchTab(TAB_HOME);
        }


        YLPlayerConfig.config().registerPlayerCallBack(new OnPlayerCallBack() {
            @Override
            public void onStart(String videoId, String callbackData, String reportParams) {
                // A video counts toward the watch timer only until it completes once.
                // MainActivityDelayedRunnable is posted after one second and receives the
                // callbackData that identifies the video.
                if (!completedVideos.contains(callbackData)) {
                    // 1 秒后执行观看计时任务
                    handler.postDelayed(new MainActivityDelayedRunnable(MainActivity.this,callbackData),1000);
                }
                HashMap<String,Object> param = new HashMap<>();
                param.put("haotu","start");
                // Reports a "video" analytics event with a start marker. onComplete sends the
                // matching finish marker.
                MobclickAgent.onEventObject(MainActivity.this, "video", param);
            }

            @Override
            public void onPause(String videoId, String callbackData, String reportParams) {
                if (!(completedVideos.contains(callbackData))) {
                    // Clears every pending task on the shared handler, not only the watch timer
                    // for this video.
                    handler.removeCallbacksAndMessages(null);
                }
            }

            @Override
            public void onResume(String videoId, String callbackData, String reportParams) {
                if (!completedVideos.contains(callbackData)) {
                    // Resuming restarts the one-second delay from zero, so time watched before the
                    // pause is not carried over.
                    handler.postDelayed(new MainActivityDelayedRunnable(MainActivity.this,callbackData),1000);
                }
            }

            @Override
            public void onComplete(String videoId, String callbackData, String reportParams) {
                // Marks the video as done before the pending timer is removed, so later start or
                // resume events for the same callbackData post nothing.
                completedVideos.add(callbackData);
                handler.removeCallbacksAndMessages(null);
                HashMap<String,Object> param = new HashMap<>();
                param.put("haotu","finish");
                MobclickAgent.onEventObject(MainActivity.this, "video", param);
            }

            @Override
            public void onLoopComplete(String videoId, String callbackData, String reportParams, int loopCount) {
            }

            @Override
            public void onStop(String videoId, String callbackData, String reportParams) {
                // Stop and error both cancel all pending handler tasks, so an interrupted video
                // never fires its delayed task.
                handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onError(String videoId, String callbackData, String reportParams) {
                handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onStuckStart(String videoId, String callbackData, String reportParams) {
            }

            @Override
            public void onStuckEnd(String videoId, String callbackData, String reportParams) {
            }
        });

        // Sets video comments to the dismiss mode and routes the player's share action to
        // AdHelper.shareWebPage. The shared page is built from the media's title, cover image and
        // H5 link, with an empty string in the second argument.
        YLUIConfig.getInstance().videoComment(CommentConfig.CommentType.DISMISS_COMMENT).registerShareCallBack(new ShareCallback() {

            @Override
            public void onShare(Context context, MediaInfo mediaInfo) {
                String title = mediaInfo.getTitle();
                String url = mediaInfo.getH5_url();
                String cover = mediaInfo.getImage();
                AdHelper.shareWebPage(MainActivity.this,title,"",cover,url,0);
            }
        });
    }

    @Override
    public void initReceivers() {
        // 注册 EventBus
        EventBus.getDefault().register(this);

        // 注册应用变化广播
        packageReceiver = new PackageChangeReceiver();
        // The "package" data scheme is required. Package added or removed broadcasts carry a
        // package: URI, and a filter without that scheme would match none of them.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);

        // 初始化 Handler
        handler = new Handler(Looper.getMainLooper());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_tab:
                // Re-tapping the current home tab does nothing. Re-tapping the video tab instead
                // refreshes its channel list.
                if (currentTab != TAB_HOME) {
                    progressView.setVisibility(View.VISIBLE);
                    switchTab(TAB_HOME);
                }
                break;
            case R.id.rank_tab:
                if (currentTab != TAB_RANK) {
                    // The rank and profile tabs need a login. Without one the login screen opens
                    // and the current tab stays selected.
                    if(!ToastHelper.isLoggedIn()){
                        startActivity(new Intent(MainActivity.this,  WxLoginActivity.class));
                        return;
                    }
                    switchTab(TAB_RANK);
                }
                break;
            case R.id.video_tab:
                if (currentTab != TAB_VIDEO) {

                    progressView.setVisibility(View.VISIBLE);
                    switchTab(TAB_VIDEO);
                }else {
                    // channelFragment can be null before the channel page has built its content,
                    // so the refresh is skipped in that case.
                    ChannelFragment channelFragment =  videoFragment.channelFragment;
                    if(channelFragment != null){
                        channelFragment.refresh();
                    }
                }
                break;
            case R.id.profile_tab:
                if (currentTab != TAB_PROFILE) {

                    if(!ToastHelper.isLoggedIn()){
                        startActivity(new Intent(MainActivity.this,  WxLoginActivity.class));
                        return;
                    }
                    // The progress bar is hidden only on the profile tab. Switching to home or
                    // video shows it again, while rank leaves it as it was.
                    progressView.setVisibility(View.GONE);
                    switchTab(TAB_PROFILE);
                }

                break;


        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 恢复当前 Tab 的可见性
        setCurrentFragmentVisible(true);
        // Runs only for users with an account. The first such resume requests the lock gift, and
        // later resumes run the notification check once. The lock-gift result goes to
        // LockGiftCallback together with the presenter.
        if(ToastHelper.hasAccount()){
            if (!loadFirst) {
                loadFirst = true;
                RetrofitFactory.create(UserApi.class, "http://api.example").getLockGift("").subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new LockGiftCallback(presenter));
            } else if (!notificationChecked) {
                checkNotificationPermission();
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // 暂停当前可见的 Fragment
        setCurrentFragmentVisible(false);
    }
    /**
     * Passes the activity's visibility on to whichever tab fragment is current, so the fragment
     * can pause or resume when the whole screen stops or returns. It always commits, and runs
     * pending transactions at once.
     */
    public final void setCurrentFragmentVisible(boolean visible) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // 根据当前选中的 Tab 控制对应的 Fragment 可见性
        if (currentTab == TAB_HOME) {
            if (homeFragment != null) {
                homeFragment.setUserVisibleHint(visible);
            }
        } else if (currentTab == TAB_RANK) {
            if (rankFragment != null) {
                rankFragment.setUserVisibleHint(visible);
            }
        } else if (currentTab == TAB_PROFILE) {
            if (profileFragment != null) {
                profileFragment.setUserVisibleHint(visible);
            }
        }

        // commitAllowingStateLoss is used because this also runs from onStop, which can happen
        // after the state has been saved, when a plain commit would throw.
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }


    public final void switchTab(int position) {
        // 更新所有 Tab 图标
        if (position == TAB_VIDEO) {
            videoIcon.setImageResource(R.mipmap.icon_video_color);
        } else {
            videoIcon.setImageResource(R.mipmap.icon_video_gray);
        }
        if (position == TAB_HOME) {
            homeIcon.setImageResource(R.mipmap.icon_little_color);
        } else {
            homeIcon.setImageResource(R.mipmap.icon_little_gray);
        }
        if (position == TAB_RANK) {
            rankIcon.setImageResource(R.mipmap.icon_task_color);
        } else {
            rankIcon.setImageResource(R.mipmap.icon_task_gray);
        }
        if (position == TAB_PROFILE) {
            profileIcon.setImageResource(R.mipmap.icon_account_color);
        } else {
            profileIcon.setImageResource(R.mipmap.icon_account_gray);
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // 只有 Tab 切换时才隐藏上一个 Fragment
        if (currentTab != position) {
            if (currentTab == TAB_VIDEO) {
                if (videoFragment != null) {
                    ft.hide(videoFragment);
                    // hide alone does not change the user-visible hint, so each fragment is also
                    // told directly, letting it pause playback or loading.
                    videoFragment.setUserVisibleHint(false); // 显式通知暂停
                }
            } else if (currentTab == TAB_HOME) {
                if (homeFragment != null) {
                    ft.hide(homeFragment);
                    homeFragment.setUserVisibleHint(false); // 显式通知暂停
                }
            } else if (currentTab == TAB_RANK) {
                if (rankFragment != null) {
                    ft.hide(rankFragment);
                    rankFragment.setUserVisibleHint(false); // 显式通知暂停
                }
            } else if (currentTab == TAB_PROFILE) {
                if (profileFragment != null) {
                    ft.hide(profileFragment);
                    profileFragment.setUserVisibleHint(false); // 显式通知暂停
                }
            }
        }

        // 更新当前选中的 Tab
        currentTab = position;

        // 显示新的 Fragment 并设置可见性
        if (position == TAB_VIDEO) {
            TabTracker.trackTab(this, 1);
            // Fragments are looked up by their class name as tag before a new one is created. This
            // keeps exactly one instance per tab in the container, even when the field was lost.
            videoFragment = (ChannelPageFragment) fm.findFragmentByTag(ChannelPageFragment.class.getName());
            if (videoFragment == null) {
                videoFragment = new ChannelPageFragment();
                ft.add(R.id.fragment_container, videoFragment, ChannelPageFragment.class.getName());
            } else {
                ft.show(videoFragment);
            }
            videoFragment.setUserVisibleHint(true); // 显式通知恢复

        }else if (position == TAB_HOME) {
            TabTracker.trackTab(this, 2);
            homeFragment = (HomeFragment) fm.findFragmentByTag(HomeFragment.class.getName());
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
                ft.add(R.id.fragment_container, homeFragment, HomeFragment.class.getName());
            } else {
                ft.show(homeFragment);
            }
            homeFragment.setUserVisibleHint(true); // 显式通知恢复

        } else if (position == TAB_RANK) {

            // The rank tab is the only one that reports no TabTracker event. The others report 1
            // for video, 2 for home and 3 for profile.
            rankFragment = (TaskFragment) fm.findFragmentByTag(TaskFragment.class.getName());
            if (rankFragment == null) {
                rankFragment = new TaskFragment();
                ft.add(R.id.fragment_container, rankFragment, TaskFragment.class.getName());
            } else {
                ft.show(rankFragment);
            }
            rankFragment.setUserVisibleHint(true); // 显式通知恢复

        } else if (position == TAB_PROFILE) {
            TabTracker.trackTab(this, 3);
            profileFragment = (ProfileFragment) fm.findFragmentByTag(ProfileFragment.class.getName());
            if (profileFragment == null) {
                profileFragment = new ProfileFragment();
                ft.add(R.id.fragment_container, profileFragment, ProfileFragment.class.getName());
            } else {
                ft.show(profileFragment);
            }
            profileFragment.setUserVisibleHint(true); // 显式通知恢复
        }

        // 提交事务并立即执行
        ft.commitAllowingStateLoss();
        // The transaction runs at once, so the fragment fields and their added state are ready
        // when switchTab returns. handleIntent and onClick may act on them right after.
        fm.executePendingTransactions();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Reads two extras. "page" switches tabs when it is 0 or more, and "init" forces the new-user
     * money request. Without "init", the money request is sent only when there is no account. For
     * example, page=3 with init=false on a signed-in user only switches to the profile tab.
     */
    public final void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        boolean needLoadReward = intent.getBooleanExtra("init", false);
        int targetTab = intent.getIntExtra("page", -1);
        if (targetTab >= 0) {
            switchTab(targetTab);
        }

        boolean hasAccount = ToastHelper.hasAccount();
        if (needLoadReward) {
            presenter.fetchNewUserMoney();
            return;
        }
        if (!hasAccount) {
            presenter.fetchNewUserMoney();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();
            // Back must be pressed twice within 2000 ms to close. Presses at 0 ms and 1500 ms
            // finish the activity. Presses at 0 ms and 2500 ms only show the toast again and
            // restart the window.
            if (currentTime - lastBackPressTime > 2000) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                lastBackPressTime = currentTime;
                return true;
            } else {
                finish(); // 退出程序
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 清理所有引用
        SdkCleaner.clean();
        // Pairs with the registrations in initReceivers. The receiver and handler are
        // null-checked, so teardown is safe even if registration never ran.
        EventBus.getDefault().unregister(this);
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // The player callback captures this activity. Unregistering it keeps the player from
        // calling back into a destroyed screen.
        YLPlayerConfig.config().unRegisterPlayerCallback();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes only the request code to the APK download helper. The result code and data are
        // not used.
        ApkDownloadHost.onActivityResult(this, requestCode);
    }


 /*    EventBus方法   */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StatusCode event) {
        // Each StatusCode event moves the bar forward by one. Its value is passed on only as the
        // task id for when the bar fills.
        increaseProgress(event.value);
    }

    // 进度加一，满格后重置并上报领取奖励
    public final void increaseProgress(int value) {
        int progress = progressView.getProgress();
        progress = progress + 1;
        // Once the count reaches 150 with the default maximum, a logged-in user's progress is
        // zeroed in both the view and AdRewardHelper, and the task is reported as finished. When
        // not logged in nothing is stored, so the count stays at 149 and every later event tries
        // again.
        if (progress >= maxProgress * 10) {
            if (!ToastHelper.isLoggedIn()) {
                return;
            }
            progressView.setProgress(0);
            AdRewardHelper.getInstance().updateProgress(0);
            // The task id is the event's integer value turned into a string. For example, a value
            // of 7 reports task "7".
            String taskId = "" + value;
            RetrofitFactory.create(RewardApi.class, "http://api.example").finishTask(taskId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new IntegralCallback(presenter));
        } else {
            progressView.setProgress(progress);
            AdRewardHelper.getInstance().updateProgress(progress);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RewardVideoClose event) {
        // The checks run in a fixed order. Status 2 only arms rewardSkipped, and status 3 only
        // shows a no-video toast. A close right after a skip is swallowed. A close within 2000 ms
        // of the last one is dropped. Only then is the reward chosen by type.
        int type = event.type;
        int videoStatus = event.status;
        boolean wasSkipped=rewardSkipped;

        if (videoStatus == 2) {
            rewardSkipped = true;
            return;
        }

        if (videoStatus == 3) {
            ToastHelper.showToast("暂无视频");
            return;
        }

        if (wasSkipped) {
            rewardSkipped = false;
            return;
        }

        long now = System.currentTimeMillis();
        if (now - lastRewardTime < 2000) {
            return;
        }
        lastRewardTime = now;

        // Type 2 reports task "12" and hands the result to the home feed's presenter. It needs the
        // home fragment to exist, otherwise the event is dropped without a claim.
        if (type == 2) {
            if (homeFragment != null) {
                FeedPresenter homePresenter = homeFragment.presenter;
                RetrofitFactory.create(RewardApi.class, "http://api.example").finishTask("12").subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new RewardResultCallback(homePresenter, type));
            }
        } else if (type == 1) {
            presenter.claimReward(event.coin, event.id, type);
        } else {
            // Types other than 1 and 2 are claimed only when the coin string parses to a positive
            // amount. Type 1 is always claimed.
            int coin = AppContext.parseCoin(event.coin);
            if(coin > 0){
                presenter.claimReward(event.coin, event.id, type);
            }

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CodeMessage event) {
        if (event.code == 1) {
            // Code 1 means an APK download finished, and the message is the file name inside the
            // app's external Downloads directory.
            String fileName = event.message;
            File downloadDir = getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS);
            String filePath = downloadDir.getAbsolutePath() + "/" + fileName;
            // Rejects names that resolve outside the Downloads directory, such as "../other.apk",
            // so no file elsewhere is installed or deleted.
            if (!isInsideDirectory(downloadDir, new File(filePath))) {
                return;
            }
            String packageName = ToastHelper.getDownloadPackageName();

            // The expected MD5 is stored in a preferences file named after the package being
            // downloaded. The file is installed only if its hash matches. Otherwise it is deleted
            // so the user can download it again.
            SharedPreferences sharedPreferences = AppContext.getInstance().getSharedPreferences(packageName, MODE_PRIVATE);
            String md5 = sharedPreferences.getString("md5", "");
            String fileMd5 = "";
            try {
                fileMd5 = HexUtil.md5(new FileInputStream(filePath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            if (md5.equals(fileMd5)) {
                ApkInstaller.install(filePath, this);
            } else {
                ToastHelper.showToast("文件下载错误，请重新下载");

                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Compares canonical paths, which resolves ".." parts and symlinks. The trailing separator
     * stops a sibling folder from matching. For example, with base "/data/dl/", the path
     * "/data/dlx/a.apk" fails even though it starts with "/data/dl". Any IOException counts as
     * outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(InstallPackage pkg) {
        String downloadPackage = ToastHelper.getDownloadPackageName(); // 本地保存的包名

        // Reacts only when the installed package is the one this app downloaded, compared against
        // the locally saved name.
        if (downloadPackage.equals(pkg.packageName)) {

            try {
                // Any failure here is ignored, so the video service below is still started for the
                // installed package.
                ApkInstaller.onPackageInstalled(pkg.packageName);
            } catch (Exception e) {
            }
            // Tells the video service that the package was installed, as action type 3, and passes
            // the package name.
            Intent intent = new Intent(this, FentaRioVideoService.class);
            intent.putExtra("type", 3);
            intent.putExtra("pkgName", downloadPackage);
            startService(intent);

        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmptyModel message) {
        // An EmptyModel event carries no data. It only reports task "23" and passes the result to
        // RewardClaimCallback.
        RetrofitFactory.create(RewardApi.class, "http://api.example").finishTask("23").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new RewardClaimCallback(presenter));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RewardVideoEvent event) {
        String coin = event.gold;
        String id = event.id;
        int type = event.type;
        TTRewardVideoAd ttRewardVideoAd = event.ttRewardVideoAd;

        // A null ad means the preload failed, so the user gets a no-video toast and no listeners
        // are attached.
        if (ttRewardVideoAd == null) {
         ToastHelper.showToast("暂无视频");
            return;
        }

        ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                AdRewardHelper.getInstance().scheduleCloseButton();
                // Records an exposure for ad statistics. The boolean passed is whether the ad's
                // interaction type equals 4.
                AdHelper.reportAdStatistics("ttVideo", ttRewardVideoAd.getInteractionType() == 4, "exp",0,201);
                AppStats.getInstance().recordRewardType(type);
                TabTracker.trackRewardShown(MainActivity.this, type);
            }

            @Override
            public void onAdVideoBarClick() {
                AdHelper.reportAdStatistics("ttVideo", ttRewardVideoAd.getInteractionType() == 4, "click",0,201);
            }

            @Override
            public void onAdClose() {
                // Closing the ad posts a RewardVideoClose with the type, coin and id taken from
                // this event. onMessageEvent(RewardVideoClose) receives it on the main thread,
                // where the skip and debounce rules decide whether a reward is claimed.
                EventBus.getDefault().post(new RewardVideoClose(1, type, coin + "", id));
            }

            @Override
            public void onVideoComplete() {
                // On completion the helper's close button is removed, which undoes the
                // scheduleCloseButton call made when the ad was shown.
                AdRewardHelper.getInstance().removeCloseButton();
            }

            @Override
            public void onVideoError() {

            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {

            }

            @Override
            public void onSkippedVideo() {

            }
        });
        ttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
        // The ad is shown only after both listeners are attached, so no show or close callback is
        // missed.
        ttRewardVideoAd.showRewardVideoAd(this);
    }

    @Override
    public void onUpdateAvailable(int versionCode, String thirdPartyToken, String customField) {
        AdDialogManager.getInstance().showUpdateDialog(this, versionCode, thirdPartyToken, customField);

    }

    @Override
    public void onRewardLoaded(RewardBean response) {
        // Shows the reward dialog with type 5, then starts the video service with action type 10.
        AdHelper.showRewardDialog(getSupportFragmentManager(), response, 5);
        Intent intent = new Intent(this, FentaRioVideoService.class);
        intent.putExtra("type", 10);
        startService(intent);
    }

    @Override
    public void onLockGiftLoaded(LockGiftBean data) {
        int show = data.show;
        // show == 1 opens the prize dialog with the money and url. Its dismiss leads to the
        // notification check only when the user chose that route. Any other value goes straight to
        // the check.
        if(show == 1){
            String money = data.money;
            String url = data.url;
            PrizeDialog prizeDialog = new PrizeDialog();
            Bundle bundle = new Bundle();
            bundle.putString("money",money);
            bundle.putString("url",url);
            prizeDialog.setArguments(bundle);
            prizeDialog.show(getSupportFragmentManager(), "");
            prizeDialog.setOnDismissListener(new PrizeDialog.DismissListener() {
                @Override
                public void dismiss(boolean toNotification) {
                    if(toNotification){
                        checkNotificationPermission();
                    }
                }
            });

        }else {
            // 请求通知权限
            checkNotificationPermission();
        }
    }
    @Override
    public void onRewardClaimed(RewardBean response, int type) {
        AdHelper.showRewardDialog(getSupportFragmentManager(), response, type);
    }

    @Override
    public void onNewUserMoneyLoaded(String money) {
        try {
            // The dialog is created once. Later amounts rewrite its money field and text and show
            // it again if it is hidden. Any exception, such as a view that is not yet built, is
            // swallowed.
            if (moneyDialog == null) {
                RedPacketDialog dialog = new RedPacketDialog();
                Bundle args = new Bundle();
                args.putString("money", money);
                dialog.setArguments(args);
                moneyDialog = dialog;
                moneyDialog.show(getSupportFragmentManager(), "");
            } else {
                moneyDialog.money = money;
                moneyDialog.moneyView.setText(money);
                if (!moneyDialog.isVisible()) {
                    moneyDialog.show(getSupportFragmentManager(), "");
                }
            }
        } catch (Exception e) {
        }
    }
    @Override
    public void onIntegralUpdated(int credit) {
        // 显示 +X 动画
        coinHint.setText("+" + credit);
        // The "+credit" hint stays visible for one second, then a posted runnable hides it.
        coinHint.setVisibility(View.VISIBLE);
        coinHint.postDelayed(new Runnable() {
            @Override
            public void run() {
                coinHint.setVisibility(View.GONE);
            }
        }, 1000);

        // 更新单例里的视频页 UI
        AdRewardHelper helper = AdRewardHelper.getInstance();
        // The reward text in AdRewardHelper is updated only when its tracked activity's local
        // class name contains the player's video activity name. HideRewardTextTask hides it again
        // after one second.
        if (helper.activity.getLocalClassName().contains("com.draralio.sdk.ui.video.VideoActivity")) {
            TextView rewardText = helper.rewardText;
            if (rewardText != null) {
                rewardText.setText("+" + credit);
                helper.rewardText.setVisibility(View.VISIBLE);
                helper.rewardText.postDelayed(new HideRewardTextTask(helper), 1000);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ErrorCode code) {
        int errorType = code.value;

        // Only error type 3 does anything: it runs the update check. Types 1 and 2 are accepted
        // and ignored.
        switch (errorType) {
            case 1:
                break;

            case 2:
                break;

            case 3:
                presenter.checkUpdate();
                break;

        }
    }

    @Override
    public void onRefreshRequested() {
        if (homeFragment != null) {
            // Asks the home feed to reload coins. This needs both the home fragment and its
            // presenter to be created.
            FeedPresenter homePresenter = homeFragment.presenter;
            if (homePresenter != null) {
                homePresenter.loadCoins();
            }
        }
    }

    // 触发通知权限检测

    public final void checkNotificationPermission() {
        // 标记已检测
        notificationChecked = true;

        // 检查通知权限
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {

            // The permission dialog is offered only to logged-in users, and at most once per
            // calendar day. Users who are not logged in go straight to the update check.
            if(ToastHelper.isLoggedIn()){
                AdDialogManager manager = AdDialogManager.getInstance();
                SharedPreferences sp = getSharedPreferences("sp_config", Context.MODE_PRIVATE);
                long lastShowTime = sp.getLong("notification_enable", 0L);
                long currentTime = System.currentTimeMillis();
                // 转换为Calendar对象便于日期比较
                Calendar lastCal = Calendar.getInstance();
                lastCal.setTime(new Date(lastShowTime));
                Calendar currentCal = Calendar.getInstance();
                currentCal.setTime(new Date(currentTime));

                // Compares year, month and day in the default time zone. A stored 0 is the epoch
                // day, so the dialog shows on the first check. The time is saved before the dialog
                // is shown, so a second call on the same day sees a match.
                boolean isSameDay = lastCal.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR)
                        && lastCal.get(Calendar.MONTH) == currentCal.get(Calendar.MONTH)
                        && lastCal.get(Calendar.DAY_OF_MONTH) == currentCal.get(Calendar.DAY_OF_MONTH);
                if (!isSameDay) {

                    // 更新最后显示时间并显示对话框
                    sp.edit().putLong("notification_enable", System.currentTimeMillis()).apply();
                    NotificationPermissionDialog dialog = new NotificationPermissionDialog();
                    dialog.show(getSupportFragmentManager(), "");
                    dialog.setOnDismissListener(new AdDialogDismissListener(manager));
                } else {

                    // 今天已弹出过，直接发送事件
                    EventBus.getDefault().post(new ErrorCode(3));
                }



            }else {
                presenter.checkUpdate();
            }

        } else {
            // When notifications are already on, the update check runs and the video service is
            // started with action type 10, as in onRewardLoaded.
            presenter.checkUpdate();
            Intent intent = new Intent(MainActivity.this, FentaRioVideoService.class);
            intent.putExtra("type", 10);
            startService(intent);

        }
    }

}
