/*
 * Checks the login screens and the WeChat callback activity against the ServerRule backend.
 * WxLoginActivity and MobileLoginActivity are driven by clicks, with the main looper drained or
 * advanced, and the session is read back from sp_login_data. The WeChat tests build
 * WXEntryActivity directly and hand it SendAuth or SubscribeMessage responses, setting
 * WXEntryActivity.authState first as the state the callback compares against. Successful flows are
 * confirmed on the backend by looking up the stored token.
 */
package com.fentario.pgg.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;

import com.fentario.pgg.R;
import com.fentario.pgg.module.main.MainActivity;
import com.fentario.pgg.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import testsupport.ServerRule;

/** WeChat login screen, phone login, and the WeChat callback against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public ServerRule server = new ServerRule();

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static String nextStarted() {
        return shadowOf(app()).getNextStartedActivity().getComponent().getClassName();
    }

    static SharedPreferences session() {
        return app().getSharedPreferences("sp_login_data", 0);
    }

    /**
     * Moves the main looper clock forward by ms, so delayed UI work such as hiding the agreement
     * tip gets to run.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wxLoginNeedsTickedAgreementThenSendsAuthWithLoginState() {
        WxLoginActivity activity = Robolectric.buildActivity(WxLoginActivity.class).setup().get();
        // With the agreement unticked, the click shows the tip and starts nothing; by 4 seconds in
        // total the tip is hidden again.
        click(activity, R.id.wx_login_button);
        idle(1000);
        assertEquals(View.VISIBLE, activity.tipLayout.getVisibility());
        assertNull(shadowOf(app()).getNextStartedActivity());
        idle(3000);
        assertEquals(View.INVISIBLE, activity.tipLayout.getVisibility());

        // Registers a package named com.tencent.mm so WeChat appears installed; the next test
        // leaves it out and gets the phone-login fallback.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[] {new Signature("00")};
        shadowOf(app().getPackageManager()).installPackage(wechat);
        activity.agreeCheckBox.setChecked(true);
        // authState is set to a value the login click must replace. The new state is log plus
        // digits, the same prefix the callback tests use for login as opposed to bind.
        WXEntryActivity.authState = "0";
        click(activity, R.id.wx_login_button);
        assertTrue(WXEntryActivity.authState, WXEntryActivity.authState.matches("log\\d+"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wxLoginWithoutWeChatOrByPhoneIconOpensPhoneLogin() {
        // The init extra is passed on to the phone login screen.
        WxLoginActivity activity = Robolectric.buildActivity(WxLoginActivity.class,
                new Intent().putExtra("init", true)).setup().get();
        activity.agreeCheckBox.setChecked(true);
        click(activity, R.id.wx_login_button);
        // The toast says WeChat is not installed and asks for phone login, and this screen then
        // finishes.
        assertEquals("您还没有安装微信，请使用手机号登录", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MobileLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("init", false));
        assertTrue(activity.isFinishing());

        activity = Robolectric.buildActivity(WxLoginActivity.class).setup().get();
        click(activity, R.id.mobile_login_view);
        assertEquals(MobileLoginActivity.class.getName(), nextStarted());
    }

    @Test
    public void phoneLoginChecksInput() {
        MobileLoginActivity activity = Robolectric.buildActivity(MobileLoginActivity.class).setup().get();
        // Each click shows the first check that fails: an empty number, a 10-digit number, a
        // missing code, and last the unticked agreement. That last one shows the tip rather than
        // sending, so no request reaches the server.
        click(activity, R.id.send_code_button);
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        activity.phoneEditText.setText("1380013800");
        click(activity, R.id.send_code_button);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        activity.phoneEditText.setText("13800138000");
        click(activity, R.id.login_button);
        assertEquals("手机号或验证码不能为空", ShadowToast.getTextOfLatestToast());
        activity.codeEditText.setText("000000");
        click(activity, R.id.login_button);
        idle(1000);
        assertEquals(View.VISIBLE, activity.tipLayout.getVisibility());
        assertTrue(server.paths().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void phoneLoginStoresSessionWithTokenAndOpensMain() {
        MobileLoginActivity activity = Robolectric.buildActivity(MobileLoginActivity.class).setup().get();
        activity.phoneEditText.setText("13800138000");
        activity.codeEditText.setText("000000");
        activity.agreeCheckBox.setChecked(true);
        click(activity, R.id.login_button);
        // A made-up code is refused by the server with 验证码错误 (wrong code), and no session is
        // written.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(session().getBoolean("login", false));

        // With the real code, the stored token must map to a backend user holding this phone, and
        // MainActivity opens.
        activity.codeEditText.setText(server.smsCode("13800138000"));
        click(activity, R.id.login_button);
        String token = session().getString("token", "");
        assertNotNull(server.backend().userByToken(token));
        assertEquals("13800138000", server.backend().userByToken(token).phone);
        assertTrue(session().getBoolean("login", false));
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertTrue(activity.isFinishing());
    }

    static WXEntryActivity wxEntry() {
        return Robolectric.buildActivity(WXEntryActivity.class, new Intent()).create().get();
    }

    /**
     * Builds an auth response; below, errCode 0 is the success case and -2 is the user cancelling.
     */
    static SendAuth.Resp auth(int errCode, String code, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = state;
        return resp;
    }

    @Test
    public void weChatCallbackLogsInThenBinds() {
        // A state starting with log logs in; the backend gives auth code c1 the openid wx_c1.
        WXEntryActivity.authState = "log42";
        wxEntry().onResp(auth(0, "c1", "log42"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        String token = session().getString("token", "");
        assertEquals("wx_c1", server.backend().userByToken(token).openid);
        assertEquals(MainActivity.class.getName(), nextStarted());

        // A bind state attaches the new code's openid to the user already in the session,
        // replacing wx_c1 with wx_c2, and closes the entry activity.
        WXEntryActivity.authState = "bind7";
        WXEntryActivity entry = wxEntry();
        entry.onResp(auth(0, "c2", "bind7"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("wx_c2", server.backend().userByToken(token).openid);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void weChatCallbackRefusesForeignStateAndErrors() {
        WXEntryActivity.authState = "log1";
        // A state that differs from authState is refused, and a cancelled auth shows 授权取消; neither
        // reaches the server.
        wxEntry().onResp(auth(0, "c1", "log2"));
        assertEquals("错误登录", ShadowToast.getTextOfLatestToast());
        wxEntry().onResp(auth(-2, null, "log1"));
        assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
        assertTrue(server.paths().isEmpty());

        // Subscribe-message responses go to their own endpoint, with the scene sent as a string
        // parameter.
        SubscribeMessage.Resp subscribe = new SubscribeMessage.Resp();
        subscribe.errCode = 0;
        subscribe.openId = "o1";
        subscribe.scene = 1000;
        subscribe.templateID = "t1";
        wxEntry().onResp(subscribe);
        assertEquals("[api/user/subscribeMessage]", server.paths().toString());
        assertEquals("1000", server.backend().requests().get(0).param("scene"));
    }

    @Test
    public void weChatCallbackWithoutSdkDataClosesAndRequestOpensMain() {
        // Created with an empty intent, the activity finishes at once; a request it receives
        // afterwards opens MainActivity.
        WXEntryActivity entry = wxEntry();
        assertTrue(entry.isFinishing());
        entry.onReq(new SendAuth.Req());
        assertEquals(MainActivity.class.getName(), nextStarted());
    }
}
