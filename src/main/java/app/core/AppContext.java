/*
 * Static access to the Application that init stores, plus readers of the cached ad config that
 * AdCache and other callers use for ids. The config is read from the sp_splash preferences on
 * every call and parsed with Gson, falling back to AdHelper's app id set and finally to empty or
 * literal ids. init must run first, because the preference reads and isAppInstalled use the stored
 * application. prepare must then run once before createTtAdNative returns anything.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.fentario.pgg.http.bean.ConfigAppIdSetBean;
import com.fentario.pgg.http.bean.ConfigSplashAdBean;
import com.fentario.pgg.http.bean.ConfigTTAdBean;
import com.fentario.pgg.http.bean.GdtExpressBean;
import com.google.gson.Gson;

import java.util.List;
import java.util.Random;
import java.util.function.ToDoubleFunction;

import app.download.util.AdHelper;

/**
 * The application object for code that has no Context of its own, and the ad ids cached in
 * sp_splash by AdConfigCallback.
 */
public class AppContext {

    private static Application application;
    /**
     * Set only by prepare after TTAdSdk.init; createTtAdNative checks it.
     */
    private static boolean ttStarted;

    public static void init(Application app) {
        application = app;
    }

    public static Application getContext() {
        return application;
    }

    public static Application get() {
        return application;
    }

    public static Application getInstance() {
        return application;
    }

    /** Starts the Pangle SDK once, with the app id of the cached ad config. */
    public static synchronized void prepare() {
        if (ttStarted || application == null) {
            return;
        }
        String appId = null;
        ConfigSplashAdBean splash = splashConfig();
        if (splash != null) {
            appId = splash.ttAppId;
        }
        // The splash entry's ttAppId wins; otherwise the first tt entry's appid is used, or an
        // empty id when there is none.
        if (TextUtils.isEmpty(appId)) {
            ConfigTTAdBean tt = first(AdHelper.getSplashAppIdSet().tt);
            appId = tt == null ? "" : tt.appid;
        }
        // The app name given to the SDK is this application's launcher label.
        String appName = application.getApplicationInfo().loadLabel(application.getPackageManager()).toString();
        TTAdSdk.init(application, new TTAdConfig.Builder().appId(appId).appName(appName).build());
        ttStarted = true;
    }

    public static void initSdk() {
        prepare();
    }

    public static String getGdtAppId() {
        ConfigSplashAdBean splash = splashConfig();
        // Same order as prepare: the splash gdtId, then the first gdtExpress APPID, then the
        // literal fallback.
        if (splash != null && !TextUtils.isEmpty(splash.gdtId)) {
            return splash.gdtId;
        }
        ConfigAppIdSetBean set = AdHelper.getSplashAppIdSet();
        GdtExpressBean express = set.gdtNew == null ? null : first(set.gdtNew.gdtExpress);
        if (express != null && !TextUtils.isEmpty(express.APPID)) {
            return express.APPID;
        }
        return "YOUR_GDT_APP_ID";
    }

    /** Null while the Pangle SDK is not started; callers then take their fallback. */
    public static TTAdNative createTtAdNative(Context context) {
        if (!ttStarted) {
            return null;
        }
        return TTAdSdk.getAdManager().createAdNative(context);
    }

    public static TTAdNative getTTAdNative(Activity activity) {
        return createTtAdNative(activity);
    }

    public static int toInt(String s) {
        try {
            // Any parse failure gives 0, including a null string, which fails at trim: " 2 " gives
            // 2, while "abc" or null gives 0.
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static int adTypeOf(String s) {
        return toInt(s);
    }

    public static int parseCoin(String s) {
        return toInt(s);
    }

    /** "APPID,NativeExpressPosID" of a GDT express entry picked by rate, "" when none is set. */
    public static String getAdIds() {
        ConfigAppIdSetBean set = AdHelper.getSplashAppIdSet();
        // Unlike getGdtAppId, which always takes the first entry, this picks one by weight, so the
        // id pair can differ between calls.
        GdtExpressBean bean = set.gdtNew == null ? null : pickByRate(set.gdtNew.gdtExpress, b -> b.rate);
        return bean == null ? "" : bean.APPID + "," + bean.NativeExpressPosID;
    }

    public static String getTtCodeId() {
        ConfigTTAdBean bean = pickByRate(AdHelper.getSplashAppIdSet().tt, b -> b.rate);
        return bean == null ? "" : bean.posid;
    }

    /** Device facts sent with signed forms: 1 model, 3 SDK level, 5 manufacturer, 10 screen "WxH". */
    public static String getInfo(Context context, int index) {
        switch (index) {
            case 1:
                return Build.MODEL == null ? "" : Build.MODEL;
            case 3:
                return String.valueOf(Build.VERSION.SDK_INT);
            case 5:
                return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
            case 10:
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                return dm.widthPixels + "x" + dm.heightPixels;
            default:
                return "";
        }
    }

    public static boolean isAppInstalled(String pkg) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that becomes false.
            application.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** An entry drawn at random with the weight of its rate; the first one when all rates are 0. */
    static <T> T pickByRate(List<T> list, ToDoubleFunction<T> rate) {
        // Example: rates 1 and 3 give a sum of 4 and r in [0,4); r below 1 picks the first entry,
        // otherwise the second. Negative rates count as 0. If every rate is 0, r starts at 0,
        // never drops below 0, and the first entry is returned.
        if (list == null || list.isEmpty()) {
            return null;
        }
        double sum = 0;
        for (T t : list) {
            sum += Math.max(0, rate.applyAsDouble(t));
        }
        double r = new Random().nextDouble() * sum;
        for (T t : list) {
            r -= Math.max(0, rate.applyAsDouble(t));
            if (r < 0) {
                return t;
            }
        }
        return list.get(0);
    }

    private static <T> T first(List<T> list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    private static ConfigSplashAdBean splashConfig() {
        // Returns null both when nothing is stored and when the stored JSON fails to parse, so
        // callers fall back either way.
        SharedPreferences sp = application.getSharedPreferences("sp_splash", Context.MODE_PRIVATE);
        String json = sp.getString("config_splash_splashad", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, ConfigSplashAdBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
