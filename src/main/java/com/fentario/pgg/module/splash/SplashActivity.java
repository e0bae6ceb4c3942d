/*
 * Splash screen that gates start-up on a privacy-policy flag, starts analytics and ad SDKs, then
 * either shows a splash ad or moves on. checkPolicy first creates the SplashAdLoader that
 * fetchSplashData and the ad routes rely on. It then either shows the policy dialog and sets
 * policyPending, or fetches remote config and runs initSdksAndShowAd. initSdksAndShowAd picks a
 * route from the cached config: a SplashAD in recordContainer, a TTAdNative splash in
 * splashContainer via showSplashAd, or a delayed retry. Dismiss, skip, error and timeout all end
 * in goToMain. While policyPending is set, loadSplashAd opens WxLoginActivity instead of
 * MainActivity.
 */
package com.fentario.pgg.module.splash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.google.gson.Gson;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.draralio.sdk.ui.YLUIInit;
import com.fentario.pgg.R;
import com.fentario.pgg.http.bean.ConfigSplashAdBean;
import com.fentario.pgg.module.login.WxLoginActivity;
import com.fentario.pgg.module.main.MainActivity;

import app.main.common.base.BaseActivity;
import app.core.AppContext;
import app.http.ChannelUtils;
import app.http.RetrofitFactory;
import app.http.api.AppApi;
import app.http.api.VideoApi;
import app.splash.AdConfigCallback;
import app.splash.NoAdConfigCallback;
import app.splash.ShowConfigCallback;
import app.splash.SplashAdLoader;
import app.splash.SplashLoadCallback;
import app.splash.SplashRetryTask;
import app.splash.VideoListCallback;
import app.util.AdIds;
import app.util.ToastHelper;
import splash.policy.PrivacyPolicyDialog;
import app.download.util.AdHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity implements SplashLoadCallback {
    public FrameLayout splashContainer;
    public FrameLayout recordContainer;
    public SplashAdLoader presenter;

    public TextView skipText;
    public GdtSplashListener gdtListener = new GdtSplashListener();
    /**
     * Set when the policy has not been accepted. From then on, every route that reaches
     * loadSplashAd opens WxLoginActivity with init=true.
     */
    public boolean policyPending;

    @Override
    public int getLayoutId() {
        return R.layout.ac_splash;
    }

    @Override
    public void initView() {
        splashContainer = findViewById(R.id.splashContainer);
        recordContainer = findViewById(R.id.recordContainer);
        skipText = findViewById(R.id.tt_skip_vertical);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 检查并申请所需权限，全部已授予时直接初始化
     */
    public static void checkAndRequestPermissions(SplashActivity activity) {
        // Before Android M, permissions are granted at install, so SDK setup starts straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<>();
            if (activity.checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                permissions.add("android.permission.READ_PHONE_STATE");
            }
            if (activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
            int fineLocation = activity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION");
            int coarseLocation = activity.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION");
            // Location is handled as a pair, adding only whichever of fine or coarse is still
            // missing.
            if (coarseLocation != PackageManager.PERMISSION_GRANTED || fineLocation != PackageManager.PERMISSION_GRANTED) {
                if (fineLocation != PackageManager.PERMISSION_GRANTED) {
                    permissions.add("android.permission.ACCESS_FINE_LOCATION");
                }
                if (coarseLocation != PackageManager.PERMISSION_GRANTED) {
                    permissions.add("android.permission.ACCESS_COARSE_LOCATION");
                }
            }
            if (permissions.size() == 0) {
                activity.initSdksAndShowAd();
            } else {
                String[] requested = new String[permissions.size()];
                permissions.toArray(requested);
                // Request code 1024 is matched in onRequestPermissionsResult, which proceeds
                // whether or not anything was granted.
                activity.requestPermissions(requested, 1024);
            }
        } else {
            activity.initSdksAndShowAd();
        }
    }

    @Override
    public void checkPolicy() {
        // Created before either branch, so the config callbacks and ad routes always have a loader
        // to work with.
        presenter = new SplashAdLoader(this);
        final SharedPreferences preferences = getSharedPreferences("sp_splash", MODE_PRIVATE);
        // The "policy" flag in sp_splash defaults to false. A first launch therefore shows the
        // dialog, and start-up waits for its dismiss listener.
        if (!preferences.getBoolean("policy", false)) {
            policyPending = true;
            final PrivacyPolicyDialog dialog = new PrivacyPolicyDialog();
            dialog.show(getSupportFragmentManager(), "");
            dialog.setOnDismissListener(new SplashDialogListener(this));
        } else {
            fetchSplashData();
            initSdksAndShowAd();
        }
    }

    /**
     * Static entry points for continuing start-up on a given activity from outside it.
     */
    public static void triggerFetchSplashData(SplashActivity activity) {
        activity.fetchSplashData();
    }

    public static void triggerInitSdks(SplashActivity activity) {
        activity.initSdksAndShowAd();
    }

    /**
     * 获取启动所需的配置数据
     */
    public final void fetchSplashData() {
        // Four independent requests run in parallel on io, and each callback receives presenter on
        // the main thread. They may complete in any order, and none waits for another.
        RetrofitFactory.createServiceWithToast(AppApi.class, "http://api.example")
                .getAdConfig(ToastHelper.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AdConfigCallback(presenter));
        RetrofitFactory.createServiceWithToast(AppApi.class, "http://api.example")
                .getShowConfig(ToastHelper.getToken(), "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShowConfigCallback(presenter));
        RetrofitFactory.createServiceWithToast(VideoApi.class, "http://api.example")
                .getVideoList("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VideoListCallback(presenter));
        RetrofitFactory.createServiceWithToast(AppApi.class, "http://api.example")
                .getNoAdConfig("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NoAdConfigCallback(presenter));
    }

    /**
     * 初始化各广告sdk并进行判断加载广告
     */
    public final void initSdksAndShowAd() {
        registerUmeng();
        registerAdSdk();

        // With the policy pending, no ad is shown. After one second loadSplashAd opens the login
        // screen.
        if (policyPending) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadSplashAd();
                }
            }, 1000);
            return;
        }

        // Blacklisted users, or a stored no_ad of 1, skip ads. The delayed loadSplashAd then
        // reaches goToMain, since policyPending is false on this path.
        final int blackList = ToastHelper.isBlackList() ? 1 : 0;
        final int continueRec = AppContext.getContext().getSharedPreferences("sp_splash",
                MODE_PRIVATE).getInt("no_ad", 0) == 1 ? 1 : 0;
        if (blackList == 1 || continueRec == 1) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadSplashAd();
                }
            }, 1000);
            return;
        }
        final String config = AppContext.getContext().getSharedPreferences("sp_splash", MODE_PRIVATE)
                .getString("config_splash_splashad", "");
        // adType stays 0 when the cached config is empty or parses to null, which leads to the
        // retry branch below.
        int adType = 0;
        if (!TextUtils.isEmpty(config)) {
            ConfigSplashAdBean bean = new Gson().fromJson(config, ConfigSplashAdBean.class);
            if (bean != null) {
                adType = bean.adType;
            }
        }
        if (adType == 1) {
            ConfigSplashAdBean bean;
            String gdtPosition;
            String gdtId;
            if (!TextUtils.isEmpty(config)
                    && (bean = new Gson().fromJson(config, ConfigSplashAdBean.class)) != null) {
                gdtPosition = bean.gdtPostion;
                gdtId = bean.gdtId;
            } else {
                gdtPosition = "YOUR_GDT_POSITION_ID";
                gdtId = "YOUR_GDT_APP_ID";
            }
            // An empty position falls back to presenter.loadSplash with the same config. Otherwise
            // the id and position go to presenter.callback.onSplashResult.
            if (TextUtils.isEmpty(gdtPosition)) {
                presenter.loadSplash(config);
            } else {
                presenter.callback.onSplashResult(gdtId, gdtPosition);
            }
        } else if (adType == 2) {
            presenter.loadSplash(config);
        } else {
            // Any other adType, including the default 0, hands presenter to SplashRetryTask after
            // two seconds.
            new Handler(Looper.getMainLooper()).postDelayed(new SplashRetryTask(presenter), 2000);
        }
    }

    // 注册友盟
    private void registerUmeng() {
        // Initializes analytics with automatic page collection before the ad SDKs are registered.
        UMConfigure.init(this, null, null, UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    // 注册广告sdk
    private void registerAdSdk() {
        // AppContext.initSdk runs before the other ad SDKs are set up. The YLUIInit builder takes
        // the channel from ChannelUtils and the aaid, oaid and vaid values held in AdIds.
        AppContext.initSdk();
        // 优量汇
        final String appId = AppContext.getGdtAppId();
        GDTADManager.getInstance().initWith(this, appId);
        YLUIInit.getInstance().setApplication(getApplication())
                .setAccessKey("YOUR_ACCESS_KEY")
                .setAccessToken("YOUR_ACCESS_TOKEN")
                .setSID(ChannelUtils.getChannel())
                .logEnable(false)
                .aaid(AdIds.aaid)
                .oaid(AdIds.oaid)
                .vaid(AdIds.vaid)
                .build();
    }

    @Override
    public void loadSplashAd() {
        // The login screen receives init=true, and the splash finishes so back cannot return here.
        if (policyPending) {
            Intent intent = new Intent(this, WxLoginActivity.class);
            intent.putExtra("init", true);
            startActivity(intent);
            finish();
            return;
        }
        goToMain();
    }

    public void goToMain() {
        final Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onSplashResult(String gdtId, String gdtPosition) {
        // SplashAD renders into recordContainer, uses skipText as its skip view and has a 3000ms
        // fetch timeout. gdtListener handles every outcome.
        recordContainer.setVisibility(View.VISIBLE);
        // create a splash object
        new SplashAD(this, skipText, gdtPosition, gdtListener, 3000).fetchAndShowIn(recordContainer);
    }

    @Override
    public void showSplashAd(String codeId) {
        // Requests a 1080x1920 creative with a 2000ms load timeout. Without a TTAdNative instance
        // the ad is skipped and the app goes straight to main.
        final TTAdNative ttAdNative = AppContext.getTTAdNative(this);
        if (ttAdNative == null) {
            goToMain();
            return;
        }
        // step2:创建开屏广告请求参数AdSlot
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        // step3:请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            @MainThread
            public void onError(int code, String message) {
                goToMain();
            }

            @Override
            @MainThread
            public void onTimeout() {
                goToMain();
            }

            @Override
            @MainThread
            public void onSplashAdLoad(final TTSplashAd splashAd) {
                // A null ad returns without navigating, which leaves the splash on screen.
                if (splashAd == null) {
                    return;
                }
                //获取SplashView
                View view = splashAd.getSplashView();
                // Earlier content is cleared just below, so the container shows only this ad's
                // view.
                splashContainer.setVisibility(View.VISIBLE);
                //把SplashView 添加到ViewGroup中
                splashContainer.removeAllViews();
                splashContainer.addView(view);
                splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    @MainThread
                    public void onAdClicked(View view, int type) {
                        // The second argument reports whether getInteractionType() equals 4;
                        // clicks and exposures share this format.
                        AdHelper.reportAd("ttSplash", splashAd.getInteractionType() == 4,
                                "click", 0, 0);
                    }

                    @Override
                    @MainThread
                    public void onAdShow(View view, int type) {
                        AdHelper.reportAd("ttSplash", splashAd.getInteractionType() == 4,
                                "exp", 0, 0);
                    }

                    @Override
                    @MainThread
                    public void onAdSkip() {
                        goToMain();
                    }

                    @Override
                    @MainThread
                    public void onAdTimeOver() {
                        goToMain();
                    }
                });
            }
        }, 2000);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Home and back are consumed, so the splash cannot be left before a route finishes.
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Proceeds on this code whatever the grant results are, so denied permissions do not block
        // start-up.
        if (requestCode == 1024) {
            initSdksAndShowAd();
        }
    }


    public boolean resumed = false;

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // loadSplashAd runs only if onResume arrives while resumed is still true. onPause clears
        // the flag, so a normal pause-resume cycle just sets it again.
        if (resumed) {
            if (resumed) {
                loadSplashAd();
            } else {
                resumed = true;
            }
        }
        resumed = true;
    }

    /**
     * Holds the activity for the privacy dialog's dismiss callback; it adds no methods of its own
     * here.
     */
    public static class SplashDialogListener implements PrivacyPolicyDialog.PolicyDialogListener {
        public final SplashActivity activity;

        public SplashDialogListener(SplashActivity activity) {
            this.activity = activity;
        }
    }

    public class GdtSplashListener implements SplashADListener {
        @Override
        @MainThread
        public void onADDismissed() {
            // Closing the ad, whether by skip or countdown end, always leads to MainActivity.
            goToMain();
        }

        @Override
        @MainThread
        public void onNoAD(AdError error) {
            // When SplashAD has no ad, presenter.loadSplash is tried with an empty config as a
            // fallback.
            presenter.loadSplash("");
        }

        @Override
        @MainThread
        public void onADPresent() {
            AdHelper.reportAd("gdtSplash", false,
                    "exp", 0, 0);
            // skipText becomes visible only once the ad is on screen; onADTick then updates its
            // countdown.
            skipText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onADClicked() {
            AdHelper.reportAd("gdtSplash", false,
                    "click", 0, 0);
        }

        @Override
        public void onADTick(long millisUntilFinished) {
            // Rounds the remaining time to whole seconds, so 2400ms gives 2.4 and shows 2.
            skipText.setText(String.format("点击跳过 %d", Math.round((millisUntilFinished / 1000f))));
        }

        @Override
        public void onADExposure() {
        }

        @Override
        public void onADLoaded(long expireTimestamp) {
        }
    }
}
