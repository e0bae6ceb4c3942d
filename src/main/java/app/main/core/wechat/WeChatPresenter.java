/*
 * Sits between the WeChat observers and the screen. On login success it writes the returned
 * session into the sp_login_data preferences, clears the need-login flag and then tells the view.
 * Bind success refreshes only the nickname and avatar there. Login and bind failures pass straight
 * to the view, while subscribe failures become toasts.
 */
package app.main.core.wechat;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentario.pgg.http.bean.WxBindBean;
import com.fentario.pgg.http.bean.WxLoginBean;

import app.core.AppContext;
import app.util.ToastHelper;

/**
 * Stores the session WeChat login returns and reports login, bind and subscribe results to the view.
 */
public class WeChatPresenter {
    public final WeChatView view;

    public WeChatPresenter(WeChatView view) {
        this.view = view;
    }

    public void handleExtInfo(String extInfo) {
        // Closes the view whatever extInfo holds.
        view.close();
    }

    public void onLoginSuccess(WxLoginBean bean) {
        // These keys are the ones ToastHelper reads back (userId, token, nickname, headimgurl,
        // login), so renaming one here breaks the session getters.
        SharedPreferences.Editor editor = AppContext.getContext().getSharedPreferences("sp_login_data", Context.MODE_PRIVATE).edit();
        editor.putString("userId", String.valueOf(bean.userId));
        editor.putString("token", bean.token);
        editor.putString("nickname", bean.nickname);
        editor.putString("headimgurl", bean.headimgurl);
        editor.putBoolean("isNewUser", bean.isNewUser);
        // login true, together with needLogin false (set below), is what ToastHelper.isLoggedIn
        // requires.
        editor.putBoolean("login", true);
        editor.putInt("newuserprize", bean.newuserprize);
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // values, so getters called from the view callback see them.
        editor.apply();
        // Clears a needLogin flag left by an earlier forced re-login; without this, isLoggedIn
        // would stay false after a successful login.
        ToastHelper.syncLoginState(false);
        view.onLoginSuccess(true);
    }

    public void onLoginFailed(String msg) {
        view.onLoginFailed(msg);
    }

    public void onBindSuccess(WxBindBean bean) {
        // Bind keeps the stored token and user id and updates only the profile fields.
        AppContext.getContext().getSharedPreferences("sp_login_data", Context.MODE_PRIVATE).edit()
                .putString("nickname", bean.nickname).putString("headimgurl", bean.headimgurl).apply();
        view.onBindSuccess();
    }

    public void onBindFailed(String msg) {
        view.onBindFailed(msg);
    }

    public void onSubscribeFailed(String msg) {
        ToastHelper.showToast(msg);
    }
}
