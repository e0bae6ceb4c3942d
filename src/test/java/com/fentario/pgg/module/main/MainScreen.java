/*
 * Test helper that drives MainActivity under Robolectric for the reward-flow tests and reads back
 * what the app did. A test usually calls login first, then start, and then triggers app actions
 * and advances the paused main looper with idle. Started activities, started services and
 * fragments are read through Robolectric shadows, and backend effects are read through the
 * ServerRule. Every activity controller it creates is recorded in controllers so that tearDown can
 * destroy them and reset the app's static singletons between tests.
 */
package com.fentario.pgg.module.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bytedance.sdk.openadsdk.RewardAdActivity;
import com.fentario.pgg.AppApplication;
import com.fentario.pgg.http.bean.LoginBean;
import com.fentario.pgg.module.login.MobileLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.http.RetrofitFactory;
import app.http.api.UserApi;
import app.reward.AdRewardHelper;
import shared.module.app.dialog.AdDialogManager;
import stub.backend.StandInBackend;
import testsupport.AdScreen;
import testsupport.ServerRule;

/** Starts MainActivity as the app does, signs in through the app's own login code, and cleans up. */
public final class MainScreen {
    final ServerRule server;
    /**
     * Holds every controller in creation order, and tearDown walks it backwards.
     */
    public final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Holds the most recent main screen; openAd hands it to AdScreen as the screen the ad opens
     * over.
     */
    public ActivityController<MainActivity> main;
    /**
     * Null until openAd finds an ad launch; tests then reach the ad through it, for example to
     * call finished().
     */
    AdScreen ad;

    public MainScreen(ServerRule server) {
        this.server = server;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Advances the paused main looper's clock by ms and runs every task that falls due within that
     * window, including postDelayed work.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * setup() takes the activity through create, start and resume, and idle(300) then runs
     * whatever the screen posts in its first 300 ms.
     */
    MainActivity start(Intent intent) {
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        controllers.add(main);
        idle(300);
        return main.get();
    }

    public MainActivity start() {
        return start(new Intent(app(), MainActivity.class));
    }

    public LoginBean login(String phone) {
        LoginBean bean = RetrofitFactory.create(UserApi.class, "").loginByMobile(phone, server.smsCode(phone)).blockingFirst().getData();
        ActivityController<MobileLoginActivity> c = Robolectric.buildActivity(MobileLoginActivity.class).create();
        MobileLoginActivity.onLoginSuccess(c.get(), bean);
        c.destroy();
        shadowOf(app()).clearNextStartedActivities();
        return bean;
    }

    /** Opens the reward ad's screen that the app asked for over the main screen, as the system would. */
    Activity openAd() {
        // Consumes queued activity starts in order and drops any that are not the reward ad
        // screen, so those starts are lost to later checks. It fails when the queue runs out
        // without an ad launch.
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            if (RewardAdActivity.class.getName().equals(i.getComponent().getClassName())) {
                ad = new AdScreen(main, i);
                controllers.add(ad.ad);
                return ad.ad.get();
            }
        }
        throw new AssertionError("no ad screen was started");
    }

    /**
     * Returns the backend's current record for the login's token, so integral and videogetnum show
     * server-side effects.
     */
    public StandInBackend.User user(LoginBean bean) {
        return server.backend().userByToken(bean.token);
    }

    /**
     * Collects the taskId of every finishTask request in the order they were sent, keeping
     * duplicates.
     */
    List<String> tasks() {
        List<String> ids = new ArrayList<>();
        for (StandInBackend.Request r : server.backend().requests()) {
            if (r.path.equals("api/reward/finishTask")) {
                ids.add(r.param("taskId"));
            }
        }
        return ids;
    }

    /**
     * Counts exact matches only, so a path with a query or a different prefix is not counted.
     */
    int count(String path) {
        return (int) server.paths().stream().filter(path::equals).count();
    }

    /**
     * Looks only at the activity's top-level support fragments. It returns the first one of the
     * type that is added and not hidden, and null when none is.
     */
    static <T> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && !f.isHidden()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The last service started since the previous call with this "type" extra. */
    static Intent startedService(int type) {
        Intent found = null;
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
            if (i.getIntExtra("type", -1) == type) {
                found = i;
            }
        }
        return found;
    }

    /**
     * Destroys controllers in reverse order, so screens opened later (such as the ad) go before
     * the main screen under them, and it skips any the test already destroyed. It also clears the
     * static reward helper, the activity stack and the dialog manager's dialog so no state leaks
     * into the next test.
     */
    public void tearDown() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<?> c = controllers.get(i);
            if (!c.get().isDestroyed()) {
                c.destroy();
            }
        }
        AdRewardHelper.instance = null;
        AppApplication.activityStack.clear();
        AdDialogManager.getInstance().dialog = null;
    }
}
