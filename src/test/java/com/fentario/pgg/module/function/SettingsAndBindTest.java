/*
 * Covers the settings area and the screens next to it: SettingActivity rows, the privacy web page,
 * the push switch, the version check, account security and logout, phone binding and the
 * red-packet screen. Logged-in tests call login(), which gets a token from the ServerRule backend
 * through the real UserApi client and writes it into sp_login_data, the store the screens read.
 * click drains the main looper, and nextStarted reads the next started intent, so each step's
 * result is visible to the next assertion.
 */
package com.fentario.pgg.module.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.fentario.pgg.R;
import com.fentario.pgg.http.bean.LoginBean;
import com.fentario.pgg.module.main.MainActivity;
import com.fentario.pgg.module.task.TaskActivity;
import com.fentario.pgg.module.webview.NormalWebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.http.RetrofitFactory;
import app.http.api.UserApi;
import shared.module.app.dialog.AdDialogManager;
import testsupport.ServerRule;

/** Settings, logout, update check, switches, account security, bind phone and the red-packet page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndBindTest {
    @Rule
    public ServerRule server = new ServerRule();

    static SharedPreferences session() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sp_login_data", 0);
    }

    /** Logs a phone user in on the server and stores the session as the login screen does. */
    String login() {
        // The SMS code is taken from the server rather than typed, and blockingFirst waits for the
        // reply on the test thread.
        LoginBean bean = RetrofitFactory.create(UserApi.class, "").loginByMobile("13900139000", server.smsCode("13900139000"))
                .blockingFirst().getData();
        // Only login and token are written; logoutClearsSessionAndOpensHomeTab checks that this
        // same pair is cleared.
        session().edit().putBoolean("login", true).putString("token", bean.token).commit();
        return bean.token;
    }

    static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click runs work posted to the main thread before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String nextStarted() {
        // Reads the application-wide queue of started activities, so it catches a start made by
        // any activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void settingsHidesAccountRowsWhenLoggedOutAndOpensPages() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("V1.0", activity.versionText.getText().toString());
        // With no session the logout row is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_logout).getVisibility());
        click(activity, R.id.cl_private_policy);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://video.app.example/appweb/privacypgg.html", page.getStringExtra("url"));
        // The policy row's intent is fed to a new NormalWebActivity, which must load exactly that
        // url and take its title from the title reported through the WebChromeClient.
        NormalWebActivity web = Robolectric.buildActivity(NormalWebActivity.class, page).setup().get();
        assertEquals(page.getStringExtra("url"), shadowOf(web.webView).getLastLoadedUrl());
        shadowOf(web.webView).getWebChromeClient().onReceivedTitle(web.webView, "T");
        assertEquals("T", web.titleText.getText().toString());
        click(web, R.id.iv_web_close);
        assertTrue(web.isFinishing());
    }

    @Test
    public void switchesAreSaved() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(activity, R.id.sb_push);
        SharedPreferences settings = activity.getSharedPreferences("sp_setting", 0);
        // Push is on by default, so one click writes push=false to sp_setting, and a second
        // SettingActivity reads it back as unchecked.
        assertFalse(settings.getBoolean("push", true));
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((android.widget.CompoundButton) again.findViewById(R.id.sb_push)).isChecked());
    }

    @Test
    public void checkVersionShowsUpdateDialog() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(activity, R.id.cl_check_version);
        // Only one request is made, to the version endpoint, and the dialog shows the server's
        // content v2.
        assertEquals("[api/app/checkVersion]", server.paths().toString());
        assertTrue(AdDialogManager.getInstance().dialog.isAdded());
        assertEquals("v2", AdDialogManager.getInstance().dialog.getArguments().getString("content"));
    }

    @Test
    public void logoutClearsSessionAndOpensHomeTab() {
        login();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The security row opens AccountSafeActivity, whose logout row leads to a TaskActivity
        // titled 账户注销 (account cancellation).
        click(activity, R.id.cl_account_security);
        assertEquals(AccountSafeActivity.class.getName(), nextStarted());
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        click(safe, R.id.cl_logout);
        Intent destroy = shadowOf(safe).getNextStartedActivity();
        assertEquals(TaskActivity.class.getName(), destroy.getComponent().getClassName());
        assertEquals("账户注销", Robolectric.buildActivity(TaskActivity.class, destroy).setup().get().titleView.getText().toString());

        // Logout asks for confirmation. The positive button clears login and token and sends the
        // user to MainActivity with page 0, the home tab.
        click(activity, R.id.tv_logout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(session().getBoolean("login", false));
        assertEquals("", session().getString("token", ""));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("page", -1));
    }

    @Test
    public void bindPhoneChecksInputAndBindsOnServer() {
        String token = login();
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        // Checks run in order: an empty number, a malformed number on send, then a missing code on
        // bind, each with its own toast.
        click(activity, R.id.tv_bind);
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        activity.phoneInput.setText("1234");
        click(activity, R.id.tv_send);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        activity.phoneInput.setText("13700137000");
        click(activity, R.id.tv_bind);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.tv_send);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // Once a code has been sent, the send button stays disabled.
        assertFalse(activity.sendCodeButton.isEnabled());
        // The code comes from the backend's outbox for that number. Binding then writes the phone
        // onto the user behind the stored token.
        activity.codeInput.setText(server.backend().outbox("13700137000"));
        click(activity, R.id.tv_bind);
        assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("13700137000", server.backend().userByToken(token).phone);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void redPacketShowsAmountAndOpensCashPage() {
        // newuserreward is shown as given. The open button opens the cash page in a TaskActivity
        // and closes this screen.
        RedOpenActivity activity = Robolectric.buildActivity(RedOpenActivity.class,
                new Intent().putExtra("newuserreward", "0.3")).setup().get();
        assertEquals("0.3", activity.rewardText.getText().toString());
        click(activity, R.id.btn_open);
        Intent cash = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://video.app.example/appweb/cash.html", cash.getStringExtra("url"));
        assertEquals(TaskActivity.class.getName(), cash.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
