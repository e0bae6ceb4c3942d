/*
 * Checks the session state ToastHelper reports across a login, a session ended by
 * HomeFragment.onLoginExpired, a hand-written login flag and a second login, calling the activity
 * and fragment methods directly instead of going through network replies.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fentario.pgg.http.bean.LoginBean;
import com.fentario.pgg.module.login.MobileLoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.home.feed.HomeFragment;
import testsupport.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class ToastHelperTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** The server's "log in again" (HomeFragment.onLoginExpired) holds until the login screen succeeds. */
    @Test
    public void sessionEndedByServerHoldsUntilNextLogin() {
        // The set-up login activity is both the context for onLoginSuccess and the fragment's
        // activity below.
        MobileLoginActivity login = Robolectric.buildActivity(MobileLoginActivity.class).setup().get();
        LoginBean bean = new LoginBean();
        bean.userId = "7";
        bean.token = "tok7";
        MobileLoginActivity.onLoginSuccess(login, bean);
        assertTrue(ToastHelper.isLoggedIn());
        assertEquals("tok7", ToastHelper.getToken());
        assertEquals("7", ToastHelper.getUserId());

        // The fragment is never attached; its activity field is set by hand before onLoginExpired
        // runs.
        HomeFragment feed = new HomeFragment();
        feed.activity = login;
        feed.onLoginExpired();
        assertFalse(ToastHelper.isLoggedIn());
        assertEquals("", ToastHelper.getUserToken());

        // A login flag written outside the login flow does not reopen the session.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_login_data", Context.MODE_PRIVATE)
                .edit().putBoolean("login", true).apply();
        assertFalse(ToastHelper.isLoggedIn());

        // Passing the same bean again restores the session, so only onLoginSuccess reopens it.
        MobileLoginActivity.onLoginSuccess(login, bean);
        assertTrue(ToastHelper.isLoggedIn());
    }
}
