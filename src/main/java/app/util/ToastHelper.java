/*
 * Static helpers the screens share: toasts delivered on the main thread, getters over the
 * sp_login_data session, flags from sp_splash, the download package name and an opener for
 * TaskActivity. Many public methods are plain aliases of one base method, so a change to that
 * method changes every alias. Every preference read goes through the AppContext context.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentario.pgg.module.task.TaskActivity;

import java.io.Closeable;
import java.io.IOException;

import app.core.AppContext;

/**
 * Toasts, the login session kept in sp_login_data (written at login), and small flags the
 * screens read.
 */
public class ToastHelper {

    private static final String LOGIN = "sp_login_data";
    /**
     * Set true when the server wants a new login. isLoggedIn lets it override a stored login flag.
     */
    private static final String NEED_LOGIN = "needLogin";

    /** Shows a short toast on the main thread; empty text shows nothing. */
    public static void showToast(String msg) {
        // Takes the context from AppContext, so callers need no context of their own.
        showToast(AppContext.getContext(), msg);
    }

    public static void show(String msg) {
        showToast(msg);
    }

    public static void showToast(final Context context, final String msg) {
        // A null context is ignored as well as empty text, so nothing is shown and nothing throws.
        if (TextUtils.isEmpty(msg) || context == null) {
            return;
        }
        // Off the main thread, the toast is posted to the main looper instead of being shown at
        // once. For example, a call from a network callback shows its toast once the main thread
        // runs the post.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private static SharedPreferences login() {
        // Looked up on every call; the platform caches the instance for each file name, so the
        // lookup is cheap.
        return AppContext.getContext().getSharedPreferences(LOGIN, Context.MODE_PRIVATE);
    }

    public static String getToken() {
        // An empty string, not null, when no session has been stored.
        return login().getString("token", "");
    }

    public static String getUserToken() {
        // Alias of getToken.
        return getToken();
    }

    public static String getUserId() {
        return login().getString("userId", "");
    }

    public static String getNickname() {
        return login().getString("nickname", "");
    }

    public static String getHeadImage() {
        return login().getString("headimgurl", "");
    }

    /** Logged in: the login flag is set and the server has not asked for a new login since. */
    public static boolean isLoggedIn() {
        SharedPreferences sp = login();
        // For example, login true with needLogin true gives false, as after a forced re-login. A
        // missing login key gives false whatever needLogin holds.
        return sp.getBoolean("login", false) && !sp.getBoolean(NEED_LOGIN, false);
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    public static boolean hasAccount() {
        return isLoggedIn();
    }

    public static boolean isAvailable() {
        return isLoggedIn();
    }

    public static void clearLogin() {
        // Removes every key in the login file, needLogin included, so after this both flags read
        // false.
        login().edit().clear().apply();
    }

    public static void logout() {
        clearLogin();
    }

    public static void setNeedLogin(boolean needLogin) {
        // apply updates the in-memory value at once, so isLoggedIn sees the change straight away
        // in this process.
        login().edit().putBoolean(NEED_LOGIN, needLogin).apply();
    }

    public static void syncLoginState(boolean needLogin) {
        // Alias of setNeedLogin; login success passes false here.
        setNeedLogin(needLogin);
    }

    private static SharedPreferences splash() {
        return AppContext.getContext().getSharedPreferences("sp_splash", Context.MODE_PRIVATE);
    }

    public static boolean isNoAds() {
        // no_ad is stored as an int, and only exactly 1 turns ads off; a missing key gives 0.
        return splash().getInt("no_ad", 0) == 1;
    }

    public static boolean isBlackList() {
        // A missing key reads as false.
        return splash().getBoolean("black_list", false);
    }

    public static boolean isBlocked() {
        return isBlackList();
    }

    /** 1 (default) shows the earning parts of the feed: coins, float video, avatar, share, comments. */
    public static int getUserState() {
        return splash().getInt("user_state", 1);
    }

    public static int getDisplayMode() {
        // Alias of getUserState; the same stored value backs getDisplayMode and getRefreshFlag.
        return getUserState();
    }

    public static int getRefreshFlag() {
        return getUserState();
    }

    /** Package of the APK a task page downloads; its md5 sits in the prefs file of that name. */
    public static String getDownloadPackageName() {
        return AppContext.getContext().getSharedPreferences("sp_download", Context.MODE_PRIVATE)
                .getString("packageName", "");
    }

    public static void openUrl(Context context, String url) {
        // TaskActivity gets the address under the url extra. A non-Activity caller, such as the
        // application context, also needs a new task.
        Intent intent = new Intent(context, TaskActivity.class);
        intent.putExtra("url", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Null entries are skipped and IOExceptions from close are swallowed, so later closeables
     * still get closed. A RuntimeException from close still stops the loop.
     */
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
