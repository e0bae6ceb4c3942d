/*
 * Robolectric tests of SplashActivity once the privacy policy has been accepted. Each test writes
 * that consent into sp_splash, builds the activity to resumed and steps the paused main looper. It
 * then checks the config keys stored in preferences, which ad container received a view, the ad
 * statistics the backend recorded, and the hand-off to MainActivity. ServerRule provides a backend
 * for each test, and serverUnreachable redirects requests to a closed port so that a config
 * written beforehand is what the activity reads. The static noFill switches set by some tests are
 * cleared afterwards, because statics outlive a single test.
 */
package com.fentario.pgg.module.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.fentario.pgg.http.bean.ResponseBaseBean;
import com.fentario.pgg.http.bean.VideoBean;
import com.fentario.pgg.http.bean.VideoList;
import com.fentario.pgg.module.main.MainActivity;
import com.qq.e.comm.managers.GDTADManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.cache.VideoCache;
import app.splash.SplashAdLoader;
import app.splash.VideoListCallback;
import stub.backend.StandInBackend;
import testsupport.ServerRule;

/** Runs after consent: the four config requests, the splash ad chosen by the stored config, the no-ad switch. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng")
public class SplashLaterRunTest {
    /**
     * A stored splash config with adType 1 that carries both GDT and TT ids; with it the tests
     * below expect the ad in recordContainer rather than splashContainer.
     */
    static final String GDT_CONFIG = "{\"adType\":1,\"gdtId\":\"gdt_app\",\"gdtPostion\":\"gdt_splash\",\"ttPosId\":\"tt_splash\"}";

    @Rule
    public ServerRule server = new ServerRule();

    private SharedPreferences splash;

    /**
     * Runs after ServerRule.before, so the backend is already up. apply updates the in-memory
     * preferences at once, and the activity gets this same SharedPreferences instance when it
     * starts.
     */
    @Before
    public void agreed() {
        splash = RuntimeEnvironment.getApplication().getSharedPreferences("sp_splash", Context.MODE_PRIVATE);
        splash.edit().putBoolean("policy", true).apply();
    }

    /**
     * Both switches are static, so a no-fill test would otherwise make every later test in the
     * sandbox see no ad.
     */
    @After
    public void fill() {
        TTAdSdk.noFill = false;
        GDTADManager.noFill = false;
    }

    /**
     * setup drives create, start and resume; idle then runs only the main-looper work that is due
     * now, so anything posted with a delay still needs idle(ms).
     */
    private SplashActivity launch() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Advances the paused main looper's clock by ms and runs every task that falls due within it.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * getNextStartedActivity consumes the intent, so this can pass only once for each start.
     */
    private static void assertMain(SplashActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Keeps the "type" of each recorded statistic whose adType matches, in recording order; for
     * "ttSplash" after an exposure and a click this yields a list holding "exp" and "click".
     */
    private List<String> reports(String adType) {
        List<String> types = new ArrayList<>();
        for (Map<String, String> m : server.backend().adStatistics()) {
            if (adType.equals(m.get("adType"))) {
                types.add(m.get("type"));
            }
        }
        return types;
    }

    /** The config requests fail: the config stored earlier decides. */
    private void serverUnreachable() throws Exception {
        // Port 0 takes a free port; stopping the server at once leaves a base URL on which every
        // config request fails. ServerRule.after clears this property again.
        StandInBackend gone = StandInBackend.start(0);
        gone.stop();
        System.setProperty("app.api.baseUrl", gone.baseUrl());
    }

    /**
     * With the backend reachable, one launch must store the splash, appid, video-ad and no_ad
     * entries plus the sp_config values, fill VideoCache and preload the first video's fileurl.
     */
    @Test
    public void storesTheFourConfigsAndPreloadsFirstVideo() {
        // Clears the static cache so the final assertions can only pass if this launch filled it.
        VideoCache.videos = null;
        launch();
        assertEquals(3, splash.getInt("maxchangestep", 0));
        assertTrue(splash.getString("config_splash_splashad", "").contains("\"ttPosId\":\"tt_splash\""));
        assertTrue(splash.contains("config_splash_appidset"));
        assertTrue(splash.contains("config_splash_videoad"));
        assertTrue(splash.contains("no_ad"));
        SharedPreferences config = RuntimeEnvironment.getApplication().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
        assertEquals(1, config.getInt("video_tab", 0));
        assertEquals(1, config.getInt("video_item", 0));
        assertTrue(config.contains("default_tab"));
        assertFalse(VideoCache.videos.isEmpty());
        VideoBean first = VideoCache.videos.get(0);
        assertTrue(VideoCache.preloadedUrls.contains(first.fileurl));
    }

    /**
     * Drives the callback directly with a response whose code is 1 and checks that VideoCache
     * stays null rather than receiving an empty list.
     */
    @Test
    public void videoListErrorAnswerStoresNothing() {
        VideoCache.videos = null;
        ResponseBaseBean<VideoList> failed = new ResponseBaseBean<>();
        failed.code = 1;
        new VideoListCallback(new SplashAdLoader(null)).onNext(failed);
        assertNull(VideoCache.videos);
    }

    /**
     * Uses the config served by the backend, which puts the TT splash into splashContainer; 100 ms
     * lets the exposure report go out, and the click must not navigate until a further 3000 ms
     * have passed.
     */
    @Test
    public void pangleSplashReportsShowAndClickThenTimesOverToMain() {
        SplashActivity activity = launch();
        assertEquals(View.VISIBLE, activity.splashContainer.getVisibility());
        assertEquals(1, activity.splashContainer.getChildCount());
        idle(100);
        assertTrue(reports("ttSplash").contains("exp"));
        activity.splashContainer.getChildAt(0).performClick();
        idle(100);
        assertTrue(reports("ttSplash").contains("click"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(3000);
        assertMain(activity);
    }

    /**
     * With no fill the container stays empty and MainActivity is reached without advancing the
     * clock at all.
     */
    @Test
    public void pangleErrorGoesToMain() {
        TTAdSdk.noFill = true;
        SplashActivity activity = launch();
        assertEquals(0, activity.splashContainer.getChildCount());
        assertMain(activity);
    }

    /**
     * The skip text counts down from 3 by one each second; tapping it leaves at once, and the
     * stored config is unchanged because the config request failed.
     */
    @Test
    public void gdtSplashCountsDownAndSkipGoesToMain() throws Exception {
        splash.edit().putString("config_splash_splashad", GDT_CONFIG).apply();
        serverUnreachable();
        SplashActivity activity = launch();
        assertEquals(View.VISIBLE, activity.recordContainer.getVisibility());
        assertEquals(1, activity.recordContainer.getChildCount());
        assertEquals(View.VISIBLE, activity.skipText.getVisibility());
        assertEquals("点击跳过 3", activity.skipText.getText().toString());
        idle(1000);
        assertEquals("点击跳过 2", activity.skipText.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.skipText.performClick();
        assertMain(activity);
        assertEquals(GDT_CONFIG, splash.getString("config_splash_splashad", ""));
    }

    /**
     * When GDT returns no fill, recordContainer stays empty and the TT splash is placed in
     * splashContainer instead.
     */
    @Test
    public void gdtNoFillFallsBackToPangle() throws Exception {
        splash.edit().putString("config_splash_splashad", GDT_CONFIG).apply();
        serverUnreachable();
        GDTADManager.noFill = true;
        SplashActivity activity = launch();
        assertEquals(0, activity.recordContainer.getChildCount());
        assertEquals(1, activity.splashContainer.getChildCount());
    }

    @Test
    public void noAdSwitchSkipsTheSplashAd() throws Exception {
        // no_ad is 1, and the stored config is a TT one with adType 2.
        splash.edit().putInt("no_ad", 1).putString("config_splash_splashad", "{\"adType\":2,\"ttPosId\":\"tt_splash\"}").apply();
        serverUnreachable();
        // Built without launch's idle so the clock has not moved: nothing starts by 900 ms, and
        // MainActivity has started by 1100 ms, so the delay falls between those two values.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(0, activity.splashContainer.getChildCount());
        idle(900);
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(200);
        assertMain(activity);
        assertEquals(0, activity.splashContainer.getChildCount());
    }
}
