/*
 * Tests FentaRioVideoService's jobs, each selected by the "type" extra of the start intent: 10
 * posts the balance notification, 3 runs the try-out countdown, 1 downloads a file. Each test
 * builds the service under Robolectric, runs onStartCommand once, then advances the main looper
 * and checks the notification, the backend user record or the Downloads folder. The notification
 * tests also tap the notification and check where it leads, depending on whether any app activity
 * is still alive.
 */
package com.fentario.pgg.module.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fentario.pgg.AppApplication;
import com.fentario.pgg.R;
import com.fentario.pgg.module.main.MainActivity;
import com.fentario.pgg.module.splash.SplashActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import app.http.RetrofitFactory;
import app.http.api.UserApi;
import testsupport.ServerRule;

/** The service's three jobs: the balance notification (and its tap), the try-out reward, the download. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng")
public class FentaRioVideoServiceTest {
    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Empties the app's activity stack so the tap tests see only the activities they create
     * themselves.
     */
    @Before
    public void noOpenActivities() {
        AppApplication.activityStack.clear();
    }

    /**
     * Creates the service and delivers the intent once through onStartCommand with flags 0 and
     * start id 1.
     */
    private FentaRioVideoService start(Intent intent) {
        return Robolectric.buildService(FentaRioVideoService.class, intent).create().startCommand(0, 1).get();
    }

    /**
     * Stores a balance of 0.35 and starts type 10. It then checks the foreground notification's id
     * (10000), the balance shown in its inflated custom view, and that channel channel_id_01
     * exists.
     */
    private Notification postBalanceNotification() {
        app.getSharedPreferences("sp_login_data", Context.MODE_PRIVATE).edit().putString("money", "0.35").apply();
        FentaRioVideoService service = start(new Intent().putExtra("type", 10));
        assertEquals(10000, shadowOf(service).getLastForegroundNotificationId());
        Notification n = shadowOf(service).getLastForegroundNotification();
        TextView info = n.contentView.apply(app, null).findViewById(R.id.reward_info);
        assertEquals("0.35", info.getText().toString());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("channel_id_01"));
        return n;
    }

    /**
     * Fires the notification's content intent and idles the main looper so the launch it causes
     * has run before the next started activity is read.
     */
    private Intent tap(Notification n) throws Exception {
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * SplashActivity is created but never destroyed, so the tap must go to MainActivity in a new
     * task without clearing that task.
     */
    @Test
    public void notificationTapOpensMainScreenWhileAppIsOpen() throws Exception {
        Notification n = postBalanceNotification();
        Robolectric.buildActivity(SplashActivity.class).create();
        Intent next = tap(n);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(0, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /**
     * The splash screen goes through its full lifecycle to destroy, so the tap must restart at
     * SplashActivity with both NEW_TASK and CLEAR_TASK set.
     */
    @Test
    public void notificationTapRestartsAppWhenNothingIsOpen() throws Exception {
        Notification n = postBalanceNotification();
        Robolectric.buildActivity(SplashActivity.class).create().start().resume().pause().stop().destroy();
        Intent next = tap(n);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, next.getFlags() & flags);
    }

    /**
     * A delaytime of 2 means that at 1500 ms the balance is unchanged, and by 2100 ms the reward
     * has been claimed: 300 more coins and a toast.
     */
    @Test
    public void tryOutCountdownClaimsRewardFromServer() {
        String token = RetrofitFactory.create(UserApi.class, "").loginByMobile("13800000000", server.smsCode("13800000000"))
                .blockingFirst().getData().token;
        app.getSharedPreferences("sp_login_data", Context.MODE_PRIVATE).edit().putString("token", token).apply();
        int before = server.backend().userByToken(token).integral;

        start(new Intent().putExtra("type", 3).putExtra("delaytime", 2).putExtra("pkgName", "com.example.trial"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(before, server.backend().userByToken(token).integral);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(before + 300, server.backend().userByToken(token).integral);
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * The file appears asynchronously, so each round idles the main looper and sleeps 20 ms, for
     * up to 200 rounds (about 4 s). Only a non-empty file counts, and it must end in .apk.
     */
    @Test
    public void downloadSavesFileIntoDownloadFolder() throws Exception {
        File dir = app.getExternalFilesDir("Download");
        start(new Intent().putExtra("type", 1).putExtra("downurl", server.baseUrl() + "media/trial.apk"));
        File file = null;
        for (int i = 0; i < 200 && file == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            File[] files = dir.listFiles();
            file = files != null && files.length > 0 && files[0].length() > 0 ? files[0] : null;
            Thread.sleep(20);
        }
        assertNotNull(file);
        assertTrue(file.getName().endsWith(".apk"));
    }
}
