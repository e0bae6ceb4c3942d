/*
 * Gathers static helpers for the download and ad layers: name-based resource-id lookups against
 * the SDK context, px/dp conversion sharing one lazily cached density, delivery of numeric
 * download events to listener callbacks, and event reporting over IPC, Retrofit and the download
 * monitor. APK metadata comes from getArchivePackageInfo, which chains three strategies in order.
 * First it tries reflection on the platform package parser when a global setting is 1. Next, when
 * an SDK flag is set on API 21–25, it reads the binary manifest directly through readApkManifest
 * and resolveAttributeValue. Last, it calls PackageManager.getPackageArchiveInfo. Other helpers
 * show a reward dialog, share a web page and count installs per day under keys built by
 * formatDate.
 */
package app.download.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.umeng.analytics.MobclickAgent;
import com.fentario.pgg.AppApplication;
import com.fentario.pgg.http.bean.ConfigAppIdSetBean;
import com.fentario.pgg.http.bean.RewardBean;

import app.ad.express.RewardDialog;
import app.base.AdStatObserver;
import app.core.AppContext;
import app.download.AppProvider;
import app.download.DownloadMonitor;
import app.download.axml.AxmlParser;
import app.download.axml.ChunkReader;
import app.download.core.DeviceInfo;
import app.download.core.DownloaderSdk;
import app.download.listener.DownloadListener;
import app.download.listener.ExtraListener;
import app.download.listener.InterceptListener;
import app.download.listener.IpcCallback;
import app.download.log.Logger;
import app.download.model.DownloadInfo;
import app.download.net.IpcCallbackProxy;
import app.download.net.NetUtils;
import app.download.network.ResponseInfo;
import app.download.settings.SettingsManager;
import app.glide.request.GlideRequests;
import wechat.share.ThumbnailLoader;
import wechat.share.WeChatShareObserver;
import app.http.RetrofitFactory;
import app.http.api.AppApi;
import app.http.progress.LoggingObserver;
import app.http.progress.ProgressInterceptor;
import app.http.progress.TimingConsumer;
import app.image.ImageLoader;
import app.common.text.format.TextBuilder;
import app.util.ToastHelper;

import app.download.axml.AxmlException;
import com.ss.android.socialbase.downloader.exception.BaseException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * 下载帮助类
 */

public class AdHelper {
    public static String lastValue;
    public static String lastTag;
    public static SendMessageToWX.Req shareRequest;
    /**
     * Screen density shared by pxToDp and dpToPx; zero means it has not been read yet, so the
     * first call fills it from its Context and later calls ignore the Context they are given.
     */
    public static float density;


    /**
     * 校验当前chunk类型
     */
    public static final void checkChunkType(ChunkReader reader, int type)
            throws IOException {
        // Reads the next chunk type and compares it with the expected one; on a mismatch the
        // message gives both in hex, e.g. expected 3 and read 1 gives "Expected chunk of type 0x3,
        // read 0x1.".
        int curType = reader.readType();
        if (curType != type) {
            throw new IOException(TextBuilder.newBuilder("Expected chunk of type 0x")
                    .append(Integer.toHexString(type))
                    .append(", read 0x").append(Integer.toHexString(curType)).append(".").toString());
        }
    }

    /**
     * @param pxValue
     * @param context
     * @return int
     * @description: px转dp
     */
    public static int pxToDp(Context context, float pxValue) {
        // Lazily caches the display density on first use; every later conversion reuses it.
        if (density == 0) {
            density = context.getResources().getDisplayMetrics().density;
        }
        // Adding 0.5 before the int cast rounds non-negative results to the nearest whole dp, e.g.
        // 50px at density 3.0 gives 16.67 + 0.5 = 17.17, so 17; negative inputs are truncated
        // toward zero instead.
        return (int) (pxValue / density + 0.5f);
    }

/**
 * 取得获取下载文案的id
 *
 * @return
 */
public static int getDownloadTextId() {
    // Resolves through getIdResourceId, so a missing resource or a lookup failure yields 0.
    return getIdResourceId("appdownloader_download_text");
}


    /**
     * @param dpValue
     * @param context
     * @return int
     * @description: dp转px
     */
    public static int dpToPx(Context context, float dpValue) {
        if (density == 0) {
            density = context.getResources().getDisplayMetrics().density;
        }
        // Same rounding as pxToDp, e.g. 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28px.
        return (int) (dpValue * density + 0.5f);
    }


    /**
     * 验证手机号码
     *
     * @param phoneNo
     * @return
     */
    public static boolean isValidPhoneNumber(String phoneNo) {
        // Accepts exactly 11 digits: a leading 1, a second digit from 2 to 9, then nine more
        // digits; "13800000000" matches, while "11000000000" and "1380000000" (10 digits) fail. A
        // null argument throws from matcher.
        String regex = "^(1[2-9][0-9])\\d{8}$";
        return Pattern.compile(regex).matcher(phoneNo).matches();
    }

    /**
     * 打开通知栏设置
     */
    public static void openNotificationSettings() {
        // Any failure while building or starting the intent is swallowed, e.g. when no settings
        // activity handles the action, so the call then does nothing.
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            // Both the app_package/app_uid extras and the android.provider.extra.APP_PACKAGE key
            // are filled, so a settings screen reading either form finds this package.
            intent.putExtra("app_package", AppContext.getContext().getPackageName());
            intent.putExtra("app_uid", AppContext.getContext().getApplicationInfo().uid);
            intent.putExtra("android.provider.extra.APP_PACKAGE", AppContext.getContext().getPackageName());
            // NEW_TASK is required because the activity is started from an application context
            // rather than from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            AppContext.getContext().startActivity(intent);
        } catch (Exception ignore) {
        }
    }

    /**
     * 取得立即下载按钮的背景
     *
     * @return
     */
    public static int getActionNewBgId() {
        // Stays 0 when the drawable is missing or the lookup throws; callers must treat 0 as "no
        // background".
        int id = 0;
        try {
            String name = "appdownloader_action_new_bg";
            String packageName = DownloaderSdk.getAppContext().getPackageName();
            // Looks the drawable up in the SDK context's own package through
            // getDrawableResourceId.
            id = getDrawableResourceId(name, packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }
    /**
     * 取得color资源id
     *
     * @param name
     * @return
     */
    public static int getColorResourceId(String name) {
        // getIdentifier returns 0 for an unknown name, and exceptions also leave 0, so 0 is the
        // only failure value.
        int id = 0;
        try {
            id = DownloaderSdk.getAppContext().getResources().getIdentifier(name, "color",
                    DownloaderSdk.getAppContext().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 处理下载回调监听
     *
     * @param event
     * @param listeners
     * @param isMainThread
     * @param downloadInfo
     * @param baseException
     */
    public static void dispatchDownloadCallback(int event, SparseArray<DownloadListener> listeners, boolean isMainThread,
                                                final DownloadInfo downloadInfo, final BaseException baseException) {
        try {
            // Events are delivered only when the caller says it is on the main thread; otherwise,
            // and for a null or empty listener array, nothing is dispatched.
            if (!isMainThread || listeners == null || listeners.size() <= 0) {
                return;
            }

            SparseArray<DownloadListener> tempListeners;
            // Copies the array while holding its monitor and then iterates the copy without the
            // lock, so a callback that adds or removes listeners cannot disturb this loop, and
            // other threads locking the same array are not blocked while callbacks run.
            synchronized (listeners) {
                tempListeners = listeners.clone();
            }

            for (int j = 0; j < tempListeners.size(); j++) {
                // Listeners are keyed sparsely, so each one is fetched by its key at position j
                // rather than by index.
                DownloadListener downloadListener = tempListeners.get(tempListeners.keyAt(j));
                if (downloadListener != null) {
                    // Maps event codes to callbacks: 1 prepare, 2 start, 4 progress, 5 retry, 6
                    // first start, 7 retry delay, 11 waiting async handler, -7 intercept, -6 first
                    // success, -5 and -2 pause, -4 cancel, -3 success, -1 failure; any other code,
                    // such as 3, is ignored.
                    switch (event) {
                        case 1: {
                            downloadListener.onPrepare(downloadInfo);
                        }
                        break;
                        case 2: {
                            downloadListener.onStart(downloadInfo);
                        }
                        break;
                        case 4: {
                            downloadListener.onProgress(downloadInfo);
                        }
                        break;
                        case 5: {
                            downloadListener.onRetry(downloadInfo, baseException);
                        }
                        break;
                        case 6: {
                            downloadListener.onFirstStart(downloadInfo);
                        }
                        break;
                        case 7: {
                            downloadListener.onRetryDelay(downloadInfo, baseException);
                        }
                        break;
                        case 11: {
                            // Code 11 reaches only listeners that also implement ExtraListener;
                            // plain DownloadListeners skip it silently.
                            if (downloadListener instanceof ExtraListener) {
                                ExtraListener extraListener = (ExtraListener) downloadListener;
                                extraListener.onWaitingAsyncHandler(downloadInfo);
                            }
                        }
                        break;
                        case -7: {//拦截
                            // Code -7 reaches only InterceptListener implementations, with a debug
                            // log of the download name when logging is on and info is present.
                            if (downloadListener instanceof InterceptListener) {
                                InterceptListener interceptListener = (InterceptListener) downloadListener;
                                if (Logger.isDebug() && downloadInfo != null) {
                                    Logger.debug("p", " onIntercept -- " + downloadInfo.name);
                                }
                                interceptListener.onIntercept(downloadInfo);
                            }
                        }
                        break;
                        case -6: {
                            downloadListener.onFirstSuccess(downloadInfo);
                        }
                        break;
                        // Both -5 and -2 fall through to the same onPause call.
                        case -5:
                        case -2: {
                            downloadListener.onPause(downloadInfo);
                        }
                        break;
                        case -4: {
                            downloadListener.onCanceled(downloadInfo);
                        }
                        break;
                        case -3: {
                            downloadListener.onSuccessed(downloadInfo);
                        }
                        break;
                        case -1: {
                            downloadListener.onFailed(downloadInfo, baseException);
                        }
                        break;
                        default:
                            break;
                    }
                }
            }
        } catch (Throwable e) {
            // The catch surrounds the whole loop, so a throw from one listener stops delivery of
            // this event to every listener after it.
            e.printStackTrace();
        }

    }

    /**
     * 取得下载成功的文案
     *
     * @return
     */
    public static int getDownloadSuccessId() {
        // Returns 0 when the id resource is absent, through getIdResourceId.
        return getIdResourceId("appdownloader_download_success");
    }

    /**
     * 取得action的id
     *
     * @return
     */
    public static int getActionId() {
        // Same 0-on-failure rule as the other id lookups.
        return getIdResourceId("appdownloader_action");
    }

    /**
     * 取得id资源id
     *
     * @param name
     * @return
     */
    public static int getIdResourceId(String name) {
        // Resolves an "id" resource in the SDK context's package; 0 means not found or failed.
        int id = 0;
        try {
            id = DownloaderSdk.getAppContext().getResources().getIdentifier(name, "id",
                    DownloaderSdk.getAppContext().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 格式化数量
     *
     * @param count
     * @return
     */
    public static String formatCount(int count) {
        // Counts below 10000, negatives included, are returned as plain text; from 10000 the count
        // is divided by 10000 and printed with two decimals plus W, e.g. 12345 gives "1.23W" and
        // 10000 gives "1.00W".
        if (count < 10000) {
            return TextBuilder.concatInt(count, "");
        } else {
            // Locale.CHINA fixes the decimal separator as a dot whatever the device locale is.
            return TextBuilder.concat((String.format(Locale.CHINA, "%.2f", count / 10000F)), "W");
        }

    }

    /**
     * Unlike the other lookups, the package is supplied by the caller, so attributes from another
     * package can be resolved; the result is 0 on failure.
     */
    public static int getAttrResourceId(String name, String packageName) {
        int id = 0;
        try {
            id = DownloaderSdk.getAppContext().getResources().getIdentifier(name, "attr", packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    @NonNull
    public static GlideRequests glideWith(@NonNull Context context) {
        return ImageLoader.with(context);
    }

    /**
     * Returns null and reports an error when there is no PackageManager or when parsing throws;
     * PackageManager itself also returns null for an archive it cannot parse.
     */
    public static PackageInfo getPackageArchiveInfo(@NonNull final Context context, @NonNull final File file, int flags) {
        final PackageManager pm = context.getPackageManager();
        if (pm == null) {
            DownloaderSdk.reportError();
            return null;
        }
        try {
            return pm.getPackageArchiveInfo(file.getPath(), flags);
        } catch (Throwable e) {
            DownloaderSdk.reportError();
        }
        return null;
    }

    /**
     * True only when every bit of the argument is set in DownloaderSdk.flags, e.g. 0b101 needs
     * both bits 0 and 2; an argument of 0 is always true.
     */
    public static boolean hasFlag(int flags) {
        return (DownloaderSdk.flags & flags) == flags;
    }

    /**
     * Returns true only for a service that is exported, enabled, declares no permission and whose
     * full class name equals serviceName exactly; an unknown package, or a package whose services
     * array is null, ends in the catch and gives false.
     */
    public static boolean hasExportedService(Context context, String pkg, String serviceName) {
        PackageManager pm = context.getPackageManager();
        boolean exported = false;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(pkg, PackageManager.GET_SERVICES);
            ServiceInfo serviceInfos[] = packageInfo.services;
            for (ServiceInfo info : serviceInfos) {
                // Disabled or non-exported services cannot be bound from outside, so they are
                // skipped before the name is compared.
                if (!info.exported || !info.enabled) {
                    continue;
                }
                // A service guarded by a permission is skipped even when its name matches.
                if (info.permission != null) {
                    continue;
                }
                if (info.name.equals(serviceName)) {
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return exported;
    }


    /**
     * A missing or empty preference yields a fresh empty bean; stored JSON is parsed with Gson,
     * and parse errors are not caught here.
     */
    public static ConfigAppIdSetBean getSplashAppIdSet() {
        SharedPreferences sp = AppContext.getContext().getSharedPreferences("sp_splash", Context.MODE_PRIVATE);
        String appIdSetJson = sp.getString("config_splash_appidset", "");
        if (TextUtils.isEmpty(appIdSetJson)) {
            return new ConfigAppIdSetBean();
        }
        // 成功则返回json数据
        Gson gson = new Gson();
        return gson.fromJson(appIdSetJson, ConfigAppIdSetBean.class);
    }

    /**
     * 判断网络连接是否已开
     *
     * @param context
     * @return true 已打开 false 未打开
     */
    public static boolean isNetworkConnected(Context context) {
        // Reports true when any network known to ConnectivityManager is in the CONNECTED state; a
        // missing service or a null array gives false.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
        if (networkInfos != null) {
            for (int i = 0; i < networkInfos.length; ++i) {
                if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 取得指定context的资源string值
     *
     * @param context
     * @param name
     * @return
     */
    public static int getStringResourceIdForContext(Context context, String name) {
        // Looks up a "string" resource in the given context's own package; 0 means not found or
        // failed.
        int id = 0;
        try {
            id = context
                    .getResources()
                    .getIdentifier(name, "string", context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Returns a value in the inclusive range between the two bounds, in either order, e.g. (5, 2)
     * sets min 2 and max 5, so nextInt(4) + 2 yields 2 through 5.
     */
    public static int randomInRange(int n, int m) {
        int min;
        int max;
        if (m >= n) {
            max = m;
            min = n;
        } else {
            min = m;
            max = n;
        }
        // A new Random is created on each call; the +1 makes max itself reachable.
        return new Random().nextInt(max - min + 1) + min;
    }

    /**
     * Maps a status code to its reason phrase; codes not listed, such as 208 or 429, give an empty
     * string.
     */
    public static String getHttpStatusText(int code) {

        switch (code) {
            case 100:
                return "Continue";
            case 101:
                return "Switching Protocols";
            case 102:
                return "Processing";
            case 200:
                return "OK";
            case 201:
                return "Created";
            case 202:
                return "Accepted";
            case 203:
                return "Non-Authoritative Information";
            case 204:
                return "No Content";
            case 205:
                return "Reset Content";
            case 206:
                return "Partial Content";
            case 207:
                return "Multi-Status";
            case 300:
                return "Multiple Choices";
            case 301:
                return "Moved Permanently";
            case 302:
                return "Move Temporarily";
            case 303:
                return "See Other";
            case 304:
                return "Not Modified";
            case 305:
                return "Use Proxy";
            case 306:
                return "Switch Proxy";
            case 307:
                return "Temporary Redirect";
            case 400:
                return "Bad Request";
            case 401:
                return "Unauthorized";
            case 402:
                return "Payment Required";
            case 403:
                return "Forbidden";
            case 404:
                return "Not Found";
            case 405:
                return "Method Not Allowed";
            case 406:
                return "Not Acceptable";
            case 407:
                return "Proxy Authentication Required";
            case 408:
                return "Request Timeout";
            case 409:
                return "Conflict";
            case 410:
                return "Gone";
            case 411:
                return "Length Required";
            case 412:
                return "Precondition Failed";
            case 413:
                return "Request Entity Too Large";
            case 414:
                return "Request-URI Too Long";
            case 415:
                return "Unsupported Media Type";
            case 416:
                return "Requested Range Not Satisfiable";
            case 417:
                return "Expectation Failed";
            case 418:
                return "I'm a teapot";
            case 421:
                return "Too Many Connections";
            case 422:
                return "Unprocessable Entity";
            case 423:
                return "Locked";
            case 424:
                return "Failed Dependency";
            case 425:
                return "Unordered Collection";
            case 426:
                return "Upgrade Required";
            case 449:
                return "Retry With";
            case 451:
                return "Unavailable For Legal Reasons";
            case 500:
                return "Internal Server Error";
            case 501:
                return "Not Implemented";
            case 502:
                return "Bad Gateway";
            case 503:
                return "Service Unavailable";
            case 504:
                return "Gateway Timeout";
            case 505:
                return "HTTP Version Not Supported";
            case 506:
                return "Variant Also Negotiates";
            case 507:
                return "Insufficient Storage";
            case 509:
                return "Bandwidth Limit Exceeded";
            case 510:
                return "Not Extended";
            // 600 is not a standard HTTP status; here it stands for a response whose headers could
            // not be parsed.
            case 600:
                return "Unparseable Response Headers";
        }

        return "";
    }

    /**
     * 上传广告统计
     *
     * @param type        广告位置
     * @param isHijack    downLoad 字段取值（y/n）
     * @param action      操作类型
     * @param adConfigId  广告配置id
     * @param adTypeId    广告位id
     */
    public static void reportAdStatistics(String type, boolean isHijack, String action, int adConfigId, int adTypeId) {
        // 设置参数
        Map<String, String> params = new HashMap<String, String>();
        // Besides downLoad, action is sent under "type" and type under "adType".
        if (isHijack) {
            // The boolean is sent as the string y or n under downLoad.
            params.put("downLoad", "y");
        } else {
            params.put("downLoad", "n");
        }
        //广告位id
        params.put("adTypeId", adTypeId + "");
        // user_id
        params.put("userId", ToastHelper.getUserId());
        // 广告配置id
        params.put("adConfigId", adConfigId + "");
        // 广告位置
        params.put("adType", type);
        //操作类型
        params.put("type", action);
        // Falls back to version 0 when this app's own package lookup fails.
        int versionCode = 0;
        Context ctx = AppContext.getContext();
        try {
            PackageManager manager = ctx.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("version", versionCode + "");


        // The request runs on the io scheduler and its result is delivered on the main thread to
        // AdStatObserver; the method returns at once without waiting for it.
        RetrofitFactory.create(AppApi.class, "http://api.example")
                .adStatistics(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new AdStatObserver());
    }

    /**
     * reportAd, reportEvent and report all forward their arguments unchanged to
     * reportAdStatistics.
     */
    public static void reportAd(String type, boolean isHijack, String action, int adConfigId, int adTypeId) {
        reportAdStatistics(type, isHijack, action, adConfigId, adTypeId);
    }

    public static void reportEvent(String type, boolean isHijack, String action, int adConfigId, int adTypeId) {
        reportAdStatistics(type, isHijack, action, adConfigId, adTypeId);
    }

    public static void report(String type, boolean isHijack, String action, int adConfigId, int adTypeId) {
        reportAdStatistics(type, isHijack, action, adConfigId, adTypeId);
    }

    /**
     * 通过反射调用PackageParser.parsePackage
     *
     * @param packageParser
     *            PackageParser实例
     * @param apkPath
     *            apk路径
     * @param flags
     *            解析参数
     * @return 解析后得到的对象pkg
     */
    public static Object invokeParsePackage(Object packageParser, String apkPath, int flags) {
        // Null is the failure value; any exception, including a null parser or a missing method,
        // is swallowed and leaves it null.
        Object pkgInfo = null;
        try {
            File sourceFile = new File(apkPath);
            Object[] paramsData = null;
            // The parser's parsePackage signature differs by API level: from API 21 it is (File,
            // int), and before that it is (File, String, DisplayMetrics, int).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // invokeMethod turns the boxed Integer flags into int.class, so these arrays match
                // the primitive signatures.
                paramsData = new Object[] { sourceFile, flags };
            } else {
                // The older signature needs DisplayMetrics; setToDefaults gives a filled instance
                // without needing a Context.
                DisplayMetrics displayMetrics = new DisplayMetrics();
                displayMetrics.setToDefaults();
                paramsData = new Object[] { sourceFile, apkPath, displayMetrics, flags };
            }
            pkgInfo = invokeMethod(packageParser, "parsePackage", paramsData);
        } catch (Exception e) {
        }

        return pkgInfo;
    }

    /**
     * 通过IPC回调上报下载事件
     */
    public static void sendDownloadEvent(IpcCallback callback, DownloadInfo info, BaseException baseException, int status) {
        // A null callback means no remote listener, so nothing is sent.
        if (callback == null) {
            return;
        }
        try {
            // The callback must be an IpcCallbackProxy; any other implementation throws
            // ClassCastException, which the outer catch swallows, so no event is sent.
            IpcCallbackProxy proxy = (IpcCallbackProxy) callback;
            String eventPage;
            try {
                // If the remote page query fails, the event is still sent with an empty
                // event_page.
                eventPage = proxy.remote.getEventPage();
            } catch (RemoteException e) {
                e.printStackTrace();
                eventPage = "";
            }
            JSONObject eventData = buildDownloadEventJson(eventPage, info, baseException, status);
            if (eventData == null) {
                eventData = new JSONObject();
            }
            try {
                // A remote failure on delivery is only printed; the event is not retried.
                proxy.remote.onEvent(eventData.toString());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Every key is written in a fixed order inside one try; a JSONException stops filling there
     * and the partially filled object is returned, never null.
     */
    public static JSONObject buildDownloadEventJson(String eventPage, DownloadInfo info, BaseException baseException, int status) {
        JSONObject eventData = new JSONObject();
        try {
            DeviceInfo deviceInfo = DownloaderSdk.getDeviceInfo();
            String deviceId = "";
            String deviceIdPostfix = "";
            String appId = "";
            int updateVersion = 0;
            // Without DeviceInfo the device fields stay as empty strings and update_version stays
            // 0.
            if (deviceInfo != null) {
                deviceId = deviceInfo.getDeviceId();
                try {
                    // 设备id为纯数字时取末两位
                    if (TextUtils.isDigitsOnly(deviceId)) {
                        // Takes the id modulo 100, e.g. "1234567" gives "67" and "1205" gives "5"
                        // with no leading zero; an empty id passes isDigitsOnly but fails
                        // Long.valueOf, and an id beyond the long range also fails, so both leave
                        // the postfix empty through the catch.
                        deviceIdPostfix = String.valueOf(Long.valueOf(deviceId) % 100L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                appId = deviceInfo.getAppId();
                updateVersion = deviceInfo.getUpdateVersion();
            }
            eventData.put("event_page", eventPage);
            eventData.put("app_id", appId);
            eventData.put("device_id", deviceId);
            eventData.put("device_id_postfix", deviceIdPostfix);
            eventData.put("update_version", updateVersion);
            eventData.put("download_status", status);
            if (info != null) {
                eventData.put("download_id", info.getId());
                eventData.put("name", info.name);
                eventData.put("url", info.url);
                eventData.put("download_time", info.downloadTime);
                eventData.put("cur_bytes", info.getCurBytes());
                eventData.put("total_bytes", info.totalBytes);
                eventData.put("network_quality", info.networkQuality);
                // Booleans are encoded as 1 or 0 so the receiver sees numbers throughout.
                eventData.put("only_wifi", info.onlyWifi ? 1 : 0);
                eventData.put("need_https_degrade", info.needHttpsDegrade ? 1 : 0);
                eventData.put("https_degrade_retry_used", info.httpsDegradeRetryUsed ? 1 : 0);
                eventData.put("md5", info.md5);
                eventData.put("chunk_count", info.chunkCount);
                eventData.put("is_force", info.force ? 1 : 0);
                eventData.put("retry_count", info.retryCount);
                eventData.put("cur_retry_time", info.curRetryTime);
                eventData.put("need_retry_delay", info.needRetryDelay ? 1 : 0);
                eventData.put("need_reuse_first_connection", info.needReuseFirstConnection ? 1 : 0);
                eventData.put("default_http_service_backup", info.defaultHttpServiceBackup ? 1 : 0);
                // Enums are sent as ordinals, so reordering those enum constants changes the
                // reported numbers.
                eventData.put("retry_delay_status", info.retryDelayStatus.ordinal());
                eventData.put("backup_url_used", info.backupUrlUsed ? 1 : 0);
                eventData.put("download_byte_error_retry_status", info.byteErrorRetryStatus.ordinal());
                eventData.put("forbidden_handler_status", info.forbiddenHandlerStatus.ordinal());
                eventData.put("need_independent_process", info.needIndependentProcess ? 1 : 0);
                eventData.put("head_connection_error_msg",
                        info.headConnectionErrorMsg != null ? info.headConnectionErrorMsg : "");
                eventData.put("extra", info.extra != null ? info.extra : "");
                eventData.put("add_listener_to_same_task", info.addListenerToSameTask ? 1 : 0);
                // Backup-url fields are written only when the backup list exists.
                if (info.backupUrls != null) {
                    eventData.put("backup_url_count", info.backupUrls.size());
                    eventData.put("cur_backup_url_index", info.curBackupUrlIndex);
                }
                if (info.forbiddenUrls != null) {
                    eventData.put("forbidden_urls", info.forbiddenUrls.toString());
                }
            }
            // Error fields appear only when an exception accompanies the event.
            if (baseException != null) {
                eventData.put("error_code", baseException.getErrorCode());
                eventData.put("error_msg", baseException.getErrorMessage());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventData;
    }

    /**
     * 按日期累计安装完成次数
     */
    public static void recordInstallFinish(boolean isHijack) {
        // Counts are stored per day under the formatDate key, whose month is 0-based, as a small
        // JSON object in the sp_install_guide preferences.
        String dateKey = formatDate(System.currentTimeMillis());
        SharedPreferences sp = AppProvider.getContext().getSharedPreferences("sp_install_guide", Context.MODE_PRIVATE);
        String json = sp.getString(dateKey, "{}");
        try {
            JSONObject record = new JSONObject(json);
            // optInt yields 0 for a missing key, so the first finish of a day stores 1.
            record.putOpt("key_install_finish", record.optInt("key_install_finish") + 1);
            if (isHijack) {
                // The second counter grows only for finishes flagged by the caller, so it never
                // exceeds the total for that day.
                record.putOpt("key_install_finish_hijack", record.optInt("key_install_finish_hijack") + 1);
            }
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(dateKey, record.toString());
            // apply writes asynchronously; the new value is visible to later reads in this process
            // at once.
            editor.apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one table."column"=? clause per column, separated by commas, e.g. table t with
     * columns {a, b} gives t."a"=?,t."b"=?; an empty array leaves the builder unchanged.
     */
    public static StringBuilder appendEqualsClauses(StringBuilder builder,
                                      String tableName, String[] columns) {
        for (int i = 0; i < columns.length; i++) {
            String column = columns[i];
            builder.append(tableName);
            builder.append(".\"").append(column).append('\"').append("=?");
            if (i < columns.length - 1) {
                builder.append(',');
            }
        }
        return builder;
    }

    /**
     * 异步加载图片后交给分享回调处理
     */
    public static void shareWebPage(Activity activity, String title, String description, String thumbUrl, String pageUrl, int scene) {
        // The loader is used as a Callable that fetches the thumbnail for thumbUrl.
        ThumbnailLoader bitmapSupplier = new ThumbnailLoader(thumbUrl, activity);
        Objects.requireNonNull(bitmapSupplier, "supplier is null");

        // The thumbnail is loaded on the io scheduler, and WeChatShareObserver then receives it on
        // the main thread together with the title, description, page URL and scene to send the
        // share.
        Observable.fromCallable(bitmapSupplier).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WeChatShareObserver(activity, title, description, pageUrl, scene));

    }

    /**
     * 取得drawable资源id
     *
     * @param name
     * @param packageName
     * @return
     */
    public static int getDrawableResourceId(String name, String packageName) {
        // Resolves a drawable in the given package; 0 means not found or failed.
        int id = 0;
        try {
            id = DownloaderSdk.getAppContext().getResources().getIdentifier(name, "drawable", packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Reads versionName, versionCode and package from the binary AndroidManifest.xml without
     * PackageManager; every failure, including a missing or non-numeric versionCode, surfaces as
     * an AxmlException.
     */
    public static PackageInfo readApkManifest(@NonNull File apkFile) {

        InputStream inputStream = null;
        ZipFile zf = null;
        FileInputStream fis = null;
        ZipEntry targetEntry = null;
        ZipInputStream zis = null;

        AxmlParser parser = null;


        try {
            // From API 24 the archive is streamed through ZipInputStream; earlier levels open it
            // with ZipFile and ask for the entry's own stream.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fis = new FileInputStream(apkFile);
                zis = new ZipInputStream(fis);
                ZipEntry ze = null;
                while (true) {
                    ze = zis.getNextEntry();
                    if (ze == null) {
                        break;
                    }
                    if (!ze.isDirectory()) {
                        String entryName = ze.getName();
                        if ("AndroidManifest.xml".equals(entryName)) {
                            targetEntry = ze;
                            // The ZipInputStream itself becomes the source, because after
                            // getNextEntry it is positioned at that entry's data.
                            inputStream = zis;
                            break;
                        }
                    }
                    try {
                        // Closing each non-matching entry skips its remaining data before the next
                        // entry is read.
                        zis.closeEntry();
                    } catch (Throwable ignored) {
                    }
                }
            } else {
                zf = new ZipFile(apkFile);
                Enumeration<? extends ZipEntry> entries = zf.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry zipEntry = entries.nextElement();
                    if (!zipEntry.isDirectory()) {
                        String entryName = zipEntry.getName();
                        if ("AndroidManifest.xml".equals(entryName)) {
                            targetEntry = zipEntry;
                            // ZipFile gives a separate stream for the matched entry, which the
                            // finally block closes along with the ZipFile.
                            inputStream = zf.getInputStream(zipEntry);
                            break;
                        }
                    }
                }
            }
            // Reached when the archive has no manifest entry; the outer catch rewraps this
            // exception.
            if (targetEntry == null || !"AndroidManifest.xml".equals(targetEntry.getName())) {
                throw new AxmlException("没有找到AndroidManifest.xml entry");
            }
            parser = new AxmlParser();
            // The parser is reset before the reader is attached so that it starts with no leftover
            // state.
            parser.reset();
            if (inputStream != null) {
                parser.reader = new ChunkReader(inputStream, false);
            }
            // 读取到第一个开始标签（manifest）为止
            do {
                // Guards the case where no stream was attached to the parser.
                if (parser.reader == null) {
                    throw new AxmlException("Parser is not opened.", parser, null);
                }
                try {
                    // On a read error the parser is reset before the error is rethrown, so it
                    // holds no half-read state.
                    parser.nextToken();
                } catch (IOException ex) {
                    parser.reset();
                    throw ex;
                }
                // Event type 1 means the end of the document came before any start tag.
                if (parser.eventType == 1) {
                    throw new AxmlException("已达到END_DOCUMENT");
                }
            } while (parser.eventType != 2);


            // Each attribute takes five ints in data, so 15 ints mean 3 attributes.
            int attrCount = parser.eventType == 2 ? parser.data.length / 5 : -1;

            String versionName = null;
            String versionCode = null;
            String packageName = null;
            // Names are matched without a namespace; other attributes are ignored, and absent ones
            // stay null.
            for (int i = 0; i != attrCount; ++i) {
                String attrName = parser.getAttributeName(i);
                if ("versionName".equals(attrName)) {
                    versionName = resolveAttributeValue(parser, i);
                } else if ("versionCode".equals(attrName)) {
                    versionCode = resolveAttributeValue(parser, i);
                } else if ("package".equals(attrName)) {
                    packageName = resolveAttributeValue(parser, i);
                }
            }

            long versionCodeNumber = -1;
            try {
                // A null or non-numeric versionCode makes parseLong throw, which leaves -1.
                versionCodeNumber = Long.parseLong(versionCode);
            } catch (NumberFormatException e) {

            }
            // -1 marks failure, so a manifest whose versionCode really is -1 is rejected as well.
            if (versionCodeNumber == -1) {
                throw new AxmlException("versionCode获取失败: " + versionCode);
            }

            PackageInfo packageInfo = new PackageInfo();

            packageInfo.versionName = versionName;
            // The cast keeps only the low 32 bits of the parsed number.
            packageInfo.versionCode = (int) versionCodeNumber;
            packageInfo.packageName = packageName;
            return packageInfo;
        } catch (Throwable throwable) {
            // Every failure, including the not-found and end-of-document cases, is rewrapped in
            // one AxmlException carrying the original message and toString.
            throw new AxmlException("throwable: " + throwable.getMessage()+throwable.toString());
        } finally {
            // Cleanup runs on success and failure alike: end the entry, reset the parser, then
            // close the entry stream, the ZipFile and the file stream, ignoring any error from
            // each step.
            if (zis != null) {
                try {
                    zis.closeEntry();
                } catch (Throwable ignored) {
                }
            }

            if (parser != null) {
                try {
                    parser.reset();
                } catch (Throwable ignored) {
                }
            }

            // On the API 24+ path this is the ZipInputStream, and closing it also closes the
            // FileInputStream beneath it.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable ignored) {
                }
            }
            if (zf != null) {
                try {
                    zf.close();
                } catch (Throwable ignored) {
                }
            }

            if (fis != null) {
                try {
                    fis.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    public static Object newInstanceByReflection(String className, Object[] params)
            throws Exception {
        // Parameter types come from the runtime classes of the arguments, and getConstructor needs
        // an exact public match, so a constructor declared with a supertype or a primitive is not
        // found.
        Class<?> cls = Class.forName(className);
        Class<?>[] paramsType = null;
        // A null params array means the no-arg constructor; a null element inside the array throws
        // NullPointerException.
        if (params != null) {
            paramsType = new Class<?>[params.length];
            for (int i = 0; i < paramsType.length; i++) {
                paramsType[i] = params[i].getClass();
            }

        }
        Constructor<?> constructor = cls.getConstructor(paramsType);
        return constructor.newInstance(params);
    }

    public static Object invokeMethod(Object object, String methodName, Object[] params)
            throws Exception {
        // getMethod finds only public methods, inherited ones included, whose declared types match
        // the computed types exactly.
        Class<?> c = object.getClass();
        Class<?>[] paramsType = new Class<?>[params.length];
        for (int i = 0; i < paramsType.length; i++) {
            paramsType[i] = params[i].getClass();
            // Only Integer and Boolean are unboxed to their primitive types, e.g. {File, 0} looks
            // up (File, int); a Long argument still needs a method declared with Long.
            if (paramsType[i] == Integer.class) {
                paramsType[i] = int.class;
            } else if (paramsType[i] == Boolean.class) {
                paramsType[i] = boolean.class;
            }
        }
        Method method = c.getMethod(methodName, paramsType);
        return method.invoke(object, params);
    }

    /**
     * 将PackageParser解析后的apk信息转为PackageInfo
     * @param packageParser
     *            PackageParser实例
     * @param pkg
     *            通过PackageParser.parsePackage解析后得到的对象pkg
     * @param flags
     *            符合包解析规则（PackageManager）
     * @return 相当于PackageManager.getPackageArchiveInfo
     */
    public static PackageInfo generatePackageInfo(Object packageParser, Object pkg, int flags) {
        // Null is returned on any failure so that getArchivePackageInfo can fall back to
        // buildPackageInfoFromReflect.
        PackageInfo packageInfo = null;
        try {
            Class packageParserClass = packageParser.getClass();
            packageParserClass.getMethods();
            // ..以下代码得到android.content.pm.PackageUserState类实例
            Class packageUserStateClass = Class
                    .forName("android.content.pm.PackageUserState");
            // A default user state is built with the no-arg constructor and passed as the last
            // argument.
            Constructor constructor = packageUserStateClass
                    .getConstructor(new Class[] {});
            Object packageUserState = constructor.newInstance();
            // Looks up the seven-argument generatePackageInfo overload, taking the package, gids,
            // flags, two times, a permission set and the user state.
            Method method = packageParserClass.getMethod("generatePackageInfo", pkg.getClass(), int[].class,
                    int.class, long.class, long.class, Set.class, packageUserStateClass);
            // 参数:generatePackageInfo 共7个
            Object[] invokeGeneratePackageInfoParamsData = { pkg,
                    null,
                    flags, 0L, 0L, null, packageUserState };
            // A null receiver means the method must be static; gids and the permission set are
            // passed as null and both times as 0.
            packageInfo = (android.content.pm.PackageInfo) method.invoke(null,
                    invokeGeneratePackageInfoParamsData);
        } catch (Exception e2) {
        }
        return packageInfo;
    }

    /**
     * 取得getPackageArchiveInfo
     * @param ctx     上下文
     * @param apkFile 要解析的apk对象
     * @return PackageInfo
     */
    public static PackageInfo getArchivePackageInfo(@NonNull Context ctx, @NonNull File apkFile,
                                                    int flags) {

        // Strategies run in order: parser reflection when the global setting is 1, then the
        // manifest reader, then PackageManager; each later one runs only while no PackageInfo has
        // been produced.
        int byReflect = SettingsManager.globalSettings.getInt("getpackageinfo_by_reflect", 0);
        PackageInfo packageInfo = null;
        if (byReflect == 1) {
            String apkPath = apkFile.getAbsolutePath();
            Object packageParser = null;
            try {
                try {
                    // From API 21 the parser is built with no arguments, while older levels take
                    // the APK path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        packageParser = newInstanceByReflection("android.content.pm.PackageParser", null);
                    } else {
                        packageParser = newInstanceByReflection("android.content.pm.PackageParser", new Object[]{apkPath});
                    }
                } catch (Exception ignored) {
                }
                // If construction failed, packageParser is null and invokeParsePackage returns
                // null, so this branch is skipped.
                Object pkg = invokeParsePackage(packageParser, apkPath, 0);
                if (pkg != null) {
                    int parseFlags = flags;
                    // With flags 0 the generatePackageInfo call is skipped and fields are copied
                    // directly by buildPackageInfoFromReflect.
                    if (flags != 0) {
                        // Bits 0xc0000 are added only when none of them is set, e.g. flags 1
                        // becomes 0xc0001, while 0x40001 keeps its value.
                        if ((flags & 0xc0000) == 0) {
                            parseFlags = flags | 0xc0000;
                        }
                        packageInfo = generatePackageInfo(packageParser, pkg, parseFlags);
                    }
                    // When generation failed or was skipped, fields are copied straight from the
                    // parsed object with the same flags.
                    if (packageInfo == null) {
                        packageInfo = buildPackageInfoFromReflect(pkg, parseFlags);
                    }
                }
            } catch (Exception e) {
                DownloaderSdk.reportError();
            }
            if (packageInfo == null) {
                // A reflection attempt that ends without a result is reported even when no
                // exception was thrown.
                DownloaderSdk.reportError();
            }
        }
        if (packageInfo != null) {
            return packageInfo;
        }
        // The manifest reader runs only when SDK flag bit 268435456 is set and the API level is
        // from 21 up to, but not including, 26.
        if (hasFlag(268435456) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                return readApkManifest(apkFile);
            } catch (Throwable e) {
                DownloaderSdk.reportError();
            }
        }
        // The last strategy; it may return null.
        return getPackageArchiveInfo(ctx, apkFile, flags);
    }


    public static void notifyDownloadEvent(@Nullable ResponseInfo responseInfo, String url, long connectTime,
                                           String engine, int netLibrary, IOException e, DownloadInfo info) {
        if (info == null) {
            return;
        }
        // Settings are read per download id, so monitoring can differ between downloads.
        SettingsManager settingsManager = SettingsManager.forDownload(info.getId());
        int monitorLevel = settingsManager.getInt("monitor_download_connect", 0);
        // Level 0 or below turns monitoring off, and the method returns before doing any work.
        if (monitorLevel <= 0) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // -1 stands for "no response"; a failure to read the code also leaves -1.
            int code = -1;
            try {
                if (responseInfo != null) {
                    code = responseInfo.getStatusCode();
                }
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
            String errMsg = null;
            // Any code outside 200–399, -1 included, is treated as a failed connection.
            if (code < 200 || code >= 400) {
                // On a retry, the event is dropped when the download's recorded status was also
                // outside 200–399.
                if (info.curRetryTime != 0) {
                    if (info.httpStatusCode < 200 || info.httpStatusCode >= 400) {
                        return;
                    }
                }
                if (e != null) {
                    // With no network at all the code becomes 1049; otherwise
                    // checkNetworkException maps the IOException to a BaseException, whose code
                    // and message replace the current ones.
                    if(!NetUtils.isNetworkAvailable(DownloaderSdk.getAppContext())){
                        code = 1049;
                    } else {
                        try {
                            NetUtils.checkNetworkException(e, "");
                        } catch (BaseException baseException) {
                            code = baseException.getErrorCode();
                            errMsg = baseException.getErrorMessage();
                        }
                    }
                }
            }
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String path = uri.getPath();
            String fileName = uri.getLastPathSegment();
            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fileName)) {
                try {
                    // The substring removes the trailing file name from the path.
                    path = path.substring(0, path.length() - fileName.length());
                } catch (Throwable ignored) {
                }
            }
            JSONObject connectData = new JSONObject();
            try {
                connectData.put("setting_tag", settingsManager.getString("setting_tag", ""));
                connectData.put("url_host", host);
                connectData.put("url_path", path);
                connectData.put("url_file", fileName);
                connectData.put("net_lib", netLibrary);
                connectData.put("connect_type", engine);
                connectData.put("status_code", code);
                if (errMsg != null) {
                    // The error message is shortened to the per-download limit, 500 by default.
                    int exceptionMsgLength = settingsManager.getInt("exception_msg_length", 500);
                    errMsg = NetUtils.truncate(errMsg, exceptionMsgLength);
                    connectData.put("err_msg", errMsg);
                }
                connectData.put("connect_time", connectTime);
                connectData.put("pkg_name", info.packageName);
                connectData.put("name", info.getName());
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            // The JSON is built for every positive level, but only levels 2 and 3 hand it to the
            // monitor, and only when a monitor is set.
            if (monitorLevel == 2 || monitorLevel == 3) {
                DownloadMonitor monitor = DownloaderSdk.monitor;
                if (monitor != null) {
                    monitor.reportEvent(info, "download_connect", connectData);
                }
            }
        } catch (Throwable e2) {
            e2.printStackTrace();
        }

    }

    /**
     * 格式化日期（年-月-日，月份从0开始）
     */
    public static String formatDate(long timeMillis) {
        // Uses the default time zone; the month is 0-based and nothing is zero-padded, so the
        // fifth day of the third month gives year-2-5.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.MONTH) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 由拼接串计算MD5十六进制值并返回其字节
     */
    public static byte[] buildMd5KeyBytes(String prefix, int value, String suffix) {
        // A null prefix is skipped, while a null suffix is appended as the text "null" by
        // StringBuffer.
        StringBuffer buffer = new StringBuffer();
        if (prefix != null) {
            buffer.append(prefix);
        }
        // Only characters 1 through 8 of the joined string are hashed, so the first character
        // never affects the result; a joined string shorter than 9 characters makes substring
        // throw.
        byte[] input = buffer.append(value).append(suffix).append("SALT_PLACEHOLDER").toString().substring(1, 9).getBytes();
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        String hex = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(input);
            byte[] md = digest.digest();
            int length = md.length;
            char[] chars = new char[length * 2];
            int k = 0;
            for (int i = 0; i < length; i++) {
                byte b = md[i];
                // The shift and mask pick each nibble regardless of sign extension, e.g. byte -1
                // (0xff) gives 'f' and 'f'.
                chars[k++] = hexDigits[b >>> 4 & 0xf];
                chars[k++] = hexDigits[b & 0xf];
            }
            hex = new String(chars);
        } catch (Exception ignored) {
        }
        // The result is the 32 ASCII bytes of the lowercase hex digest, not the 16 raw digest
        // bytes.
        return hex.getBytes();
    }

    /**
     * 在栈顶页面弹出奖励弹窗
     */
    public static void showRewardDialog(FragmentManager manager, RewardBean bean, int type) {
        // The last element of activityStack is taken as the top activity.
        List<Activity> activities = AppApplication.activityStack;
        Activity topActivity;
        if (activities != null && activities.size() > 0) {
            topActivity = activities.get(activities.size() - 1);
        } else {
            topActivity = null;
        }
        // A top AppCompatActivity's own FragmentManager replaces the one passed in; otherwise the
        // caller's manager is used, and if that is null no dialog is shown.
        if (topActivity instanceof AppCompatActivity) {
            manager = ((AppCompatActivity) topActivity).getSupportFragmentManager();
        }
        if (manager != null) {
            try {
                RewardDialog dialog = new RewardDialog();
                // The dialog cannot be dismissed by back or an outside touch.
                dialog.setCancelable(false);
                Bundle bundle = new Bundle();
                bundle.putSerializable("reward", bean);
                bundle.putInt("type", type);
                dialog.setArguments(bundle);
                dialog.show(manager, "");
            } catch (Exception e) {
                // Failures to show the dialog, such as a manager whose state is already saved, are
                // reported to analytics through MobclickAgent instead of crashing.
                MobclickAgent.reportError(AppContext.getContext(),
                        TextBuilder.newBuilder("Dialog CusException").append(e.getLocalizedMessage()).toString());
            }
        }
    }

    /**
     * Each attribute record holds the value's string index at offset+2, its type at offset+3 and
     * its raw data at offset+4.
     */
    public static String resolveAttributeValue(AxmlParser parser, int i) {
        String value = "";
        int offset = parser.getAttributeOffset(i);
        int valueType = parser.data[offset + 3];
        offset = parser.getAttributeOffset(i);
        int rawValue = parser.data[offset + 4];

        // Type 3 is read from the string pool at the index in slot offset+2.
        if (valueType == 3) {
            int valueStringIndex = parser.getAttributeOffset(i);
            if (parser.data[valueStringIndex + 3] == 3) {
                valueStringIndex = parser.data[valueStringIndex + 2];
                value = parser.stringPool.get(valueStringIndex);
            } else {
                valueStringIndex = parser.data[valueStringIndex + 4];
            }
            return value;
        } else {
            if (valueType == 2) {
                // Type 2 gives a question mark, then "android:" when the top byte is 1, then eight
                // hex digits, e.g. 0x01010000 gives "?android:01010000".
                value = String.format("?%s%08X", (rawValue >>> 24 == 1 ? "android:" : ""), rawValue);
            } else if (valueType >= 16 && valueType <= 31) {
                value = String.valueOf(rawValue);
            } else {
                // Any other type is shown as hex raw data plus hex type, e.g. "<0x5, type 0x06>".
                value = String.format("<0x%X, type 0x%02X>", rawValue, valueType);
            }
            return value;
        }
    }

    /**
     * 带进度拦截的网络请求
     */
    public static void startDownload(String url, long contentLength) {
        // Each timeout is 10 seconds; with a positive contentLength, every request asks for bytes
        // 0 through length-1, e.g. 1000 gives "bytes=0-999".
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS).writeTimeout(10L, TimeUnit.SECONDS)
                .addInterceptor(chain -> contentLength <= 0 ? chain.proceed(chain.request())
                        : chain.proceed(chain.request().newBuilder().header("Range", "bytes=0-" + (contentLength - 1)).build()))
                .addNetworkInterceptor(new ProgressInterceptor()).build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // The base URL is passed through RetrofitFactory.resolveHost before use.
        retrofitBuilder.baseUrl(RetrofitFactory.resolveHost("http://api.example"));
        retrofitBuilder.client(client);
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        // The download starts on the io scheduler, TimingConsumer sees each emission there, and
        // LoggingObserver gets the result on the main thread.
        retrofitBuilder.build().create(AppApi.class).download(url).subscribeOn(Schedulers.io()).doOnNext(new TimingConsumer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoggingObserver());
    }

    /**
     * Fields are read by public name through getField; a missing field throws
     * NoSuchFieldException, which the caller's catch reports.
     */
    public static PackageInfo buildPackageInfoFromReflect(Object pkg, int flags) throws Exception {
        PackageInfo packageInfo = new PackageInfo();
        String packageName = (String)pkg.getClass().getField("packageName").get(pkg);
        if (packageName != null) {
            packageInfo.packageName = packageName;
        }
        String versionName = (String)pkg.getClass().getField("mVersionName").get(pkg);
        if (versionName != null){
            packageInfo.versionName = versionName;
        }
        // Unboxing throws if the mVersionCode field holds null.
        packageInfo.versionCode = (Integer)pkg.getClass().getField("mVersionCode").get(pkg);
        // Requested permissions are copied only when GET_PERMISSIONS is among the flags.
        if ((flags & PackageManager.GET_PERMISSIONS) != 0) {
            ArrayList<String> perms = (ArrayList<String>)pkg.getClass().getField("requestedPermissions").get(pkg);
            if (perms != null) {
                packageInfo.requestedPermissions = (String[])perms.toArray(new String[perms.size()]);
            }
        }
        packageInfo.applicationInfo = (ApplicationInfo)pkg.getClass().getField("applicationInfo").get(pkg);
        return packageInfo;
    }

    /**
     * 取得指定资源String值id
     *
     * @param name
     * @return
     */
    public static int getStringResourceId(String name) {
        // Uses the SDK's application context, so the name resolves in that context's own package.
        return getStringResourceIdForContext(DownloaderSdk.getAppContext(), name);
    }


    /**
     * 取得状态过程是否有效
     *
     * @param status
     * @return
     */
    public static boolean isActiveStatus(int status) {
        // Only positive statuses count as active, and 7 and 8 are excluded, e.g. 4 gives true
        // while 7, 0 and -1 give false.
        return status > 0 && status != 7 && status != 8;
    }
}
