/*
 * Runs AppApplication.onCreate twice against the YLUIInit singleton. The first run has no
 * sp_splash policy flag, so only AppContext is set. The second run has the flag, so the SDK gets
 * the application, is built and takes the channel as its sid. In between, a SplashActivity is
 * created to check that the lifecycle hooks record it in activityStack and in AdRewardHelper.
 */
package com.fentario.pgg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.draralio.sdk.ui.YLUIInit;
import com.fentario.pgg.module.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.AppContext;
import app.http.ChannelUtils;
import app.reward.AdRewardHelper;

/** Process start: the app context always, the analytics/ad/video SDKs only once the user has agreed. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng")
public class AppApplicationTest {

    @Test
    public void sdksStartOnlyAfterConsentAndActivitiesAreTracked() {
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        YLUIInit sdk = YLUIInit.getInstance();
        // The singleton outlives a single test, so its fields are reset and the assertions see
        // only this test's onCreate calls.
        sdk.application = null;
        sdk.built = false;

        app.onCreate();
        assertSame(app, AppContext.getContext());
        assertNull(sdk.application);
        AppApplication.activityStack.clear();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).create().get();
        assertSame(activity, AdRewardHelper.getInstance().activity);
        assertTrue(AppApplication.activityStack.contains(activity));

        // Setting policy to true is the consent that the second onCreate needs before it hands the
        // application to the SDK.
        app.getSharedPreferences("sp_splash", Context.MODE_PRIVATE).edit().putBoolean("policy", true).apply();
        app.onCreate();
        assertSame(app, sdk.application);
        assertTrue(sdk.built);
        assertEquals(ChannelUtils.getChannel(), sdk.sid);
    }
}
