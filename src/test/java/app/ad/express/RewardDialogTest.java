/*
 * Drives the reward dialog end to end under Robolectric, with a logged-in user and a running
 * MainActivity. Each test shows a dialog through AdHelper, advances the paused main looper by
 * fixed times, and checks the views, the ad placed in the dialog and the ad statistics the backend
 * recorded. The GDT and TT noFill switches are static, so they are reset after every test to keep
 * one test's settings out of the next.
 */
package app.ad.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.RewardAdActivity;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.fentario.pgg.R;
import com.fentario.pgg.http.bean.LoginBean;
import com.fentario.pgg.http.bean.NativeAd;
import com.fentario.pgg.http.bean.RewardBean;
import com.fentario.pgg.module.login.MobileLoginActivity;
import com.fentario.pgg.module.main.MainActivity;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.managers.GDTADManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import app.core.AdCache;
import app.core.AppContext;
import app.download.util.AdHelper;
import app.http.RetrofitFactory;
import app.http.api.RewardApi;
import app.http.api.UserApi;
import testsupport.AdScreen;
import testsupport.ServerRule;

/** The reward dialog as AdHelper shows it over a running MainActivity, with the express ad inside it. */
@RunWith(RobolectricTestRunner.class)
public class RewardDialogTest {
    /**
     * Provides the server used for login codes, user records and recorded ad statistics.
     */
    @Rule
    public ServerRule server = new ServerRule();

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private LoginBean user;

    @Before
    public void openMain() {
        // The dialog's endless light rotation would otherwise keep the looper's clock running while idling.
        ValueAnimator.setDurationScale(0);
        // Ads cached by an earlier test are taken out and dropped, so this test's ads come from
        // the SDKs and follow the noFill flags.
        AppContext.initSdk();
        AdCache.takeGdtView();
        AdCache.takeTtAd();
        // Logs in through the real API with the code the server issued, then hands the user to the
        // login screen's success path so the main screen starts signed in.
        user = RetrofitFactory.create(UserApi.class, "").loginByMobile("13800000021", server.smsCode("13800000021")).blockingFirst().getData();
        MobileLoginActivity.onLoginSuccess(Robolectric.buildActivity(MobileLoginActivity.class).setup().get(), user);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Half a second lets the main screen's startup work settle before a dialog is shown.
        idle(500);
    }

    @After
    public void closeMain() {
        ValueAnimator.setDurationScale(1);
        // The controller is still null if openMain failed before building it.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        GDTADManager.noFill = false;
        TTAdSdk.noFill = false;
    }

    static void idle(long ms) {
        // Moves the looper clock forward and runs every task due in that span, so countdowns and
        // ad delays advance without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Returns the last RewardDialog among the main screen's fragments, or null when none is
     * attached, so a dismissal shows up as null and a new dialog as a different object.
     */
    RewardDialog top() {
        RewardDialog last = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RewardDialog) {
                last = (RewardDialog) f;
            }
        }
        return last;
    }

    RewardDialog show(NativeAd ad) {
        RewardBean bean = new RewardBean();
        bean.integral = 88;
        bean.money = "1.5";
        bean.userinteger = 1200;
        bean.nativeAd = ad;
        AdHelper.showRewardDialog(null, bean, 1);
        // Ten milliseconds let the dialog fragment's transaction commit before the dialog is
        // looked up.
        idle(10);
        RewardDialog dialog = top();
        assertNotNull(dialog);
        return dialog;
    }

    /**
     * type is tried first and back is tried when it has no fill. delaytime 500 holds the ad back
     * half a second, which is why the GDT test sees an empty slot at 400 ms and the ad at 600 ms.
     */
    static NativeAd ad(String type, String back) {
        NativeAd ad = new NativeAd();
        ad.adtype = type;
        ad.backadtype = back;
        ad.delaytime = 500;
        return ad;
    }

    static String text(RewardDialog d, int id) {
        return ((TextView) d.getView().findViewById(id)).getText().toString();
    }

    Map<String, String> lastReport() {
        return server.backend().adStatistics().get(server.backend().adStatistics().size() - 1);
    }

    @Test
    public void countsDownToCloseButtonAndClosesOrClaims() {
        RewardDialog d = show(null);
        assertEquals("88", text(d, R.id.tv_coin));
        assertEquals("1.5", text(d, R.id.tv_money));
        assertEquals("1200", text(d, R.id.tv_integral));
        assertEquals(View.INVISIBLE, d.getView().findViewById(R.id.iv_video).getVisibility());
        // After one second the countdown reads 2, so it starts at 3 and the close button stays
        // hidden until the countdown runs out at 3 seconds.
        idle(1000);
        assertEquals("2", text(d, R.id.tv_countdown));
        assertEquals(View.GONE, d.getView().findViewById(R.id.iv_close).getVisibility());
        idle(2000);
        assertEquals(View.GONE, d.getView().findViewById(R.id.tv_countdown).getVisibility());
        // Close and claim both dismiss the dialog.
        d.getView().findViewById(R.id.iv_close).performClick();
        idle(10);
        assertNull(top());

        d = show(null);
        d.getView().findViewById(R.id.tv_claim).performClick();
        idle(10);
        assertNull(top());
        assertNull("the blank claim toast shows nothing", ShadowToast.getLatestToast());
    }

    @Test
    public void gdtExpressAdAppearsAfterDelayAndReportsExposureAndClick() {
        RewardDialog d = show(ad("1", "2"));
        FrameLayout slot = d.getView().findViewById(R.id.fraContainer);
        idle(400);
        assertEquals(0, slot.getChildCount());
        idle(200);
        assertTrue(slot.getChildAt(0) instanceof NativeExpressADView);
        assertEquals(View.VISIBLE, slot.getVisibility());
        // The exposure report names the ad source, its type id, the download flag and the
        // signed-in user.
        Map<String, String> exp = lastReport();
        assertEquals("gdtExpress", exp.get("adType"));
        assertEquals("exp", exp.get("type"));
        assertEquals("1", exp.get("adTypeId"));
        assertEquals("n", exp.get("downLoad"));
        assertEquals(user.userId, exp.get("userId"));
        slot.getChildAt(0).performClick();
        assertEquals("click", lastReport().get("type"));
    }

    @Test
    public void noGdtFillTriesPangleOnceThenShowsNoAd() {
        GDTADManager.noFill = true;
        RewardDialog d = show(ad("1", "2"));
        FrameLayout slot = d.getView().findViewById(R.id.fraContainer);
        idle(600);
        // With GDT empty, the backup type 2 fills the slot with a TT view and reports it as
        // ttExpress.
        assertEquals(1, slot.getChildCount());
        assertNotSame(NativeExpressADView.class, slot.getChildAt(0).getClass());
        assertEquals("ttExpress", lastReport().get("adType"));
        assertEquals("2", lastReport().get("adTypeId"));

        TTAdSdk.noFill = true;
        AdCache.takeTtAd();
        int reports = server.backend().adStatistics().size();
        // Now type 2 is first and GDT is the backup, and both are empty: the slot stays empty and
        // no report is added, so the chain stops after one fallback.
        d = show(ad("2", "1"));
        slot = d.getView().findViewById(R.id.fraContainer);
        idle(600);
        assertEquals(0, slot.getChildCount());
        assertEquals(reports, server.backend().adStatistics().size());
        d.getView().findViewById(R.id.tv_claim).performClick();
        idle(10);
        assertFalse(d.isAdded());
    }

    @Test
    public void coinBubblesWatchVideoPlaysTheAdThenClaimsItsTicketOnce() {
        // The coin bubble opens a dialog that offers a video, unlike the dialogs shown with a null
        // ad above.
        main.homeFragment.coinView1.performClick();
        idle(10);
        RewardDialog d = top();
        View video = d.getView().findViewById(R.id.iv_video);
        assertEquals(View.VISIBLE, video.getVisibility());
        int before = server.backend().userByToken(user.token).integral;
        video.performClick();
        assertEquals("正在加载视频", ShadowToast.getTextOfLatestToast());
        idle(100);
        Intent ad = shadowOf(main).getNextStartedActivity();
        assertEquals(RewardAdActivity.class.getName(), ad.getComponent().getClassName());
        AdScreen screen = new AdScreen(controller, ad);
        // Fifteen seconds let the reward ad play to its end before AdScreen finishes it.
        idle(15_000);
        screen.finished();
        // The claim reaches the server asynchronously, so the test polls until the user's integral
        // has grown by 50.
        server.await(() -> server.backend().userByToken(user.token).integral == before + 50);
        idle(100);
        RewardDialog next = top();
        assertNotNull(next);
        assertNotSame(d, next);
        assertEquals("50", text(next, R.id.tv_coin));
        RewardApi api = RetrofitFactory.create(RewardApi.class, "");
        // Claiming the same ticket again gets code 1, which shows the watched video's ticket was
        // already used by the one claim above.
        assertEquals(1, api.requestReward("1", "50", d.reward.videoAd.id).blockingFirst().getCode());
    }
}
