/*
 * Application entry point that sets up process-wide libraries. attachBaseContext installs multidex
 * and runs JLibrary.InitEntry before anything else. On Android P and later, onCreate uses
 * reflection on framework internals, then initializes the app context and ad identifiers.
 * Analytics, the GDT ad manager and the YL SDK start only when the sp_splash "policy" flag is
 * true. TBS settings, the video player's display type, the shared OkHttp client and the
 * AdRewardHelper lifecycle callback are set up on every start.
 */
package com.fentario.pgg;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.bun.miitmdid.core.JLibrary;
import com.qq.e.comm.managers.GDTADManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.draralio.sdk.ui.YLUIInit;

import app.network.setup.NetworkSetup;
import app.http.ChannelUtils;
import app.util.AdIds;
import app.main.core.support.NetworkConfig;
import app.main.core.support.OkHttpConfigurator;
import app.core.AppContext;
import app.reward.AdRewardHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public class AppApplication extends MultiDexApplication {

    /**
     * Static list shared across the process; the shown code only reads its size.
     */
    public static List<Activity> activityStack = new ArrayList<>();
    public static boolean isActivityStackEmpty() {
        return activityStack.size() <= 0;
    }

    public final void initOkHttp() {
        // Long 600 s read and write timeouts, a 30 s connect timeout and HTTP/1.1 only; the
        // builder passes through OkHttpConfigurator and is then wrapped in a client config for
        // NetworkSetup.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(600L, TimeUnit.SECONDS)
                .writeTimeout(600L, TimeUnit.SECONDS)
                .connectTimeout(30L, TimeUnit.SECONDS)
                .protocols(Collections.singletonList(Protocol.HTTP_1_1));
        OkHttpConfigurator.configure(builder);
        NetworkSetup.with(this).setClientConfig(new NetworkConfig.OkHttpClientConfig(builder));
    }

    @Override
    public void attachBaseContext(Context baseContext) {
        super.attachBaseContext(baseContext);
        // MultiDex is installed right after the base context is attached, before other code loads
        // classes from secondary dex files.
        MultiDex.install(baseContext);
        JLibrary.InitEntry(baseContext);
    }

    public final void initTbsSettings() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
    }

    public final void initUmengSdk() {
        UMConfigure.init(this, null, null, UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setLogEnabled(false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                //反射 解除隐藏api限制
                Class packageClass = Class.forName("android.content.pm.PackageParser$Package");
                // Each reflective step has its own try, so a failure in the first does not skip
                // the second.
                Constructor packageConstructor = packageClass.getDeclaredConstructor(String.class);
                packageConstructor.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Class activityThreadClass = Class.forName("android.app.ActivityThread");
                Method currentActivityThread = activityThreadClass.getDeclaredMethod("currentActivityThread");
                currentActivityThread.setAccessible(true);
                Object activityThread = currentActivityThread.invoke(null);
                // Setting mHiddenApiWarningShown on the current ActivityThread marks the
                // hidden-API warning as already shown.
                Field warningShownField = activityThreadClass.getDeclaredField("mHiddenApiWarningShown");
                warningShownField.setAccessible(true);
                warningShownField.setBoolean(activityThread, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        AppContext.init(this);
        // YLUIInit below reads AdIds.aaid, oaid and vaid, so their init call runs first.
        AdIds adIds = new AdIds();
        adIds.init(getApplicationContext());
        SharedPreferences splash = getSharedPreferences("sp_splash", MODE_PRIVATE);
        // The SDKs below start only once the stored policy flag is true; while it is unset it
        // defaults to false and they are skipped.
        if (splash.getBoolean("policy", false)) {
            initUmengSdk();
            // prepare runs before the GDT app id is read from AppContext.
            AppContext.prepare();
            String appId = AppContext.getGdtAppId();
            GDTADManager.getInstance().initWith(this, appId);
            YLUIInit.getInstance().setApplication(this)
                    .setAccessKey("YOUR_ACCESS_KEY")//设置 access_key
                    .setAccessToken("YOUR_ACCESS_TOKEN")//设置 access_token
                    .setSID(ChannelUtils.getChannel())
                    .logEnable(false)
                    .aaid(AdIds.aaid)
                    .oaid(AdIds.oaid)
                    .vaid(AdIds.vaid)
                    .build();
        }

        // These steps run whether or not the policy flag is set.
        initTbsSettings();
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
        initOkHttp();

        // Registered last, so it receives lifecycle events for the activities created after
        // onCreate.
        registerActivityLifecycleCallbacks(AdRewardHelper.getInstance());
    }
}
