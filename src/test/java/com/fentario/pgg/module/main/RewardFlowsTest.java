package com.fentario.pgg.module.main;

import static com.fentario.pgg.module.main.MainScreen.app;
import static com.fentario.pgg.module.main.MainScreen.idle;
import static com.fentario.pgg.module.main.MainScreen.shown;
import static com.fentario.pgg.module.main.MainScreen.startedService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.fentario.pgg.R;
import com.fentario.pgg.http.bean.LoginBean;
import com.fentario.pgg.module.function.RedOpenActivity;
import com.fentario.pgg.module.login.WxLoginActivity;
import com.fentario.pgg.module.task.TaskActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import app.ad.express.RewardDialog;
import app.core.AdCache;
import app.core.AppContext;
import app.http.RetrofitFactory;
import app.http.api.RewardApi;
import app.model.CodeMessage;
import app.model.EmptyModel;
import app.reward.AdRewardHelper;
import app.video.reward.PrizeDialog;
import app.video.reward.RedPacketDialog;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.TestScheduler;
import shared.module.app.dialog.AdDialogManager;
import shared.module.app.dialog.NotificationPermissionDialog;
import shared.module.app.util.HexUtil;
import testsupport.ServerRule;

/** What the main screen does with rewards: reward videos, give-up, lock gift, prompts, red packet, installs. */
@RunWith(RobolectricTestRunner.class)
public class RewardFlowsTest {
    @Rule
    public ServerRule server = new ServerRule();
    /**
     * Field initializers run in declaration order, so server is already assigned when MainScreen
     * captures it.
     */
    private final MainScreen screen = new MainScreen(server);
    /**
     * Captured when the instance is built, before noonHere changes the default, so tearDown can
     * restore the real zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void noonHere() {
        // Chooses an offset that makes local time noon whenever the test runs, keeping
        // day-boundary logic away from midnight. For example, at UTC hour 3 the offset is +9 and
        // local time is 12. The offsets span +12 (UTC hour 0) down to -11 (UTC hour 23), all
        // within ZoneOffset's allowed range.
        int utcHour = ZonedDateTime.now(ZoneOffset.UTC).getHour();
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - utcHour)));
        AppContext.prepare();
    }

    @After
    public void tearDown() {
        screen.tearDown();
        TimeZone.setDefault(zone);
    }

    /**
     * Fails with a NullPointerException rather than an assertion message if no RewardDialog is
     * shown.
     */
    private static void rewardDialog(MainActivity main, int type) {
        assertEquals(type, shown(main, RewardDialog.class).getArguments().getInt("type"));
    }

    /**
     * Asks the backend for a video ad and returns its id, which showRewardVideo then takes as its
     * ticket.
     */
    private String ticket() {
        return RetrofitFactory.create(RewardApi.class, "").requestVideoAd("").blockingFirst().getData().videoAd.id;
    }

    /**
     * The coin gain checked below equals the "50" passed to showRewardVideo. Idling 15 s lets the
     * ad run its course before the screen is closed as finished. The backend must also have logged
     * an ad statistic with adType ttVideo and type exp.
     */
    @Test
    public void closedRewardVideoClaimsTheCoinsAndShowsTheRewardDialog() {
        LoginBean bean = screen.login("13900000001");
        MainActivity main = screen.start();
        int before = screen.user(bean).integral;
        AdCache.showRewardVideo(main, "2", "1", "50", ticket(), 1);
        idle(100);
        screen.openAd();
        idle(15_000);
        screen.ad.finished();
        assertEquals(before + 50, screen.user(bean).integral);
        rewardDialog(main, 1);
        assertTrue(server.backend().adStatistics().stream()
                .anyMatch(m -> "ttVideo".equals(m.get("adType")) && "exp".equals(m.get("type"))));
    }

    /**
     * Half a second after start the home screen's bubble reaches videoStatus 3 and can be tapped.
     * Watching its ad to the end sends finishTask with task 12, raises the user's videogetnum to 1
     * and shows reward dialog type 2.
     */
    @Test
    public void floatVideoBubbleRewardFinishesTaskTwelve() {
        LoginBean bean = screen.login("13900000002");
        MainActivity main = screen.start();
        idle(500);
        FloatVideoView bubble = main.homeFragment.floatVideoView;
        assertEquals(3, bubble.videoStatus);
        bubble.performClick();
        idle(100);
        screen.openAd();
        idle(15_000);
        screen.ad.finished();
        assertTrue(screen.tasks().contains("12"));
        assertEquals(1, screen.user(bean).videogetnum);
        rewardDialog(main, 2);
    }

    /**
     * A callback posted on the decor view must still run after the bubble is removed from its
     * parent, so detaching the bubble may not cancel posts belonging to other views.
     */
    @Test
    public void floatBallLeavingTheWindowKeepsOtherViewsPosts() {
        MainActivity main = screen.start();
        boolean[] ran = {false};
        main.getWindow().getDecorView().postDelayed(() -> ran[0] = true, 1000);
        FloatVideoView bubble = main.homeFragment.floatVideoView;
        ((ViewGroup) bubble.getParent()).removeView(bubble);
        idle(1000);
        assertTrue(ran[0]);
    }

    /**
     * The finally block turns noFill back off even if showRewardVideo throws, so other tests still
     * get ads. No reward request may reach the backend when there is no video.
     */
    @Test
    public void noVideoShowsItsToast() {
        screen.start();
        TTAdSdk.noFill = true;
        try {
            AdCache.showRewardVideo(screen.main.get(), "2", "0", "50", "1", 1);
            idle(100);
        } finally {
            TTAdSdk.noFill = false;
        }
        assertEquals("暂无视频", ShadowToast.getTextOfLatestToast());
        assertEquals(0, screen.count("api/reward/request"));
    }

    /**
     * The close control is still missing at 4.9 s and present by 5.1 s. The first close offers a
     * dialog: its positive button dismisses it and the ad keeps playing. The second close takes
     * the negative button. After that the ad is finished without finishTask for task 12 and
     * without a reward dialog.
     */
    @Test
    public void givingUpOnTheFloatBallsAdClaimsNothing() {
        screen.login("13900000003");
        MainActivity main = screen.start();
        idle(500);
        main.homeFragment.floatVideoView.performClick();
        idle(100);
        Activity ad = screen.openAd();
        assertEquals(1, AdRewardHelper.getInstance().adMode);
        idle(4900);
        assertNull(ad.findViewById(R.id.tv_close_ad));
        idle(200);
        ad.findViewById(R.id.tv_close_ad).performClick();
        AlertDialog dialog = AdRewardHelper.getInstance().rewardDialog;
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(dialog.isShowing());
        assertFalse(ad.isFinishing());

        ad.findViewById(R.id.tv_close_ad).performClick();
        AdRewardHelper.getInstance().rewardDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        screen.ad.finished();
        idle(15_000);
        assertFalse(screen.tasks().contains("12"));
        assertNull(shown(main, RewardDialog.class));
    }

    /**
     * After login the main screen opens a prize dialog showing 0.10. Closing it must leave the
     * dialog manager's dialog added and start the service with type 10.
     */
    @Test
    public void lockGiftThenNotificationsOnLeadToTheUpdateDialogAndTheNotificationService() {
        screen.login("13900000004");
        MainActivity main = screen.start();
        PrizeDialog prize = shown(main, PrizeDialog.class);
        assertEquals("0.10", ((TextView) prize.getView().findViewById(R.id.tv_zero)).getText().toString());
        prize.getView().findViewById(R.id.iv_red_close).performClick();
        idle(100);
        assertNull(shown(main, PrizeDialog.class));
        assertTrue(AdDialogManager.getInstance().dialog.isAdded());
        assertNotNull(startedService(10));
    }

    /**
     * With notifications disabled, tapping the prize dialog's open button starts TaskActivity, but
     * the permission prompt appears only on the next resume. Showing the prompt stores a nonzero
     * time under notification_enable. Its button opens the system's app notification settings and
     * hands over to the dialog manager's dialog. A second check on the same day shows no prompt
     * and sends exactly one more checkUpdate request.
     */
    @Test
    public void notificationPromptShowsOnceADayThenTheUpdateCheckFollows() {
        shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        screen.login("13900000005");
        MainActivity main = screen.start();
        shown(main, PrizeDialog.class).getView().findViewById(R.id.iv_open).performClick();
        assertEquals(TaskActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shown(main, NotificationPermissionDialog.class));
        screen.main.pause().resume();
        idle(100);
        NotificationPermissionDialog prompt = shown(main, NotificationPermissionDialog.class);
        assertTrue(app().getSharedPreferences("sp_config", 0).getLong("notification_enable", 0) > 0);
        prompt.getView().findViewById(R.id.tv_open_notification).performClick();
        idle(100);
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(app()).getNextStartedActivity().getAction());
        assertNull(shown(main, NotificationPermissionDialog.class));
        assertTrue(AdDialogManager.getInstance().dialog.isAdded());

        int checks = screen.count("api/app/checkUpdate");
        main.checkNotificationPermission();
        idle(100);
        assertNull(shown(main, NotificationPermissionDialog.class));
        assertEquals(checks + 1, screen.count("api/app/checkUpdate"));
    }

    /**
     * Logged out, the red packet's open button leads to WxLoginActivity. After login, a new intent
     * carrying init true refreshes the screen. The same button then records newuserprize as 1,
     * opens RedOpenActivity with a newuserreward extra and dismisses the packet.
     */
    @Test
    public void newUserRedPacketAsksForLoginThenOpensTheRedPacketPage() {
        MainActivity main = screen.start();
        RedPacketDialog packet = main.moneyDialog;
        assertTrue(packet.isAdded());
        assertEquals(main.getString(R.string.app_name) + "给你发了一个红包", packet.titleView.getText().toString());
        packet.openButton.performClick();
        assertEquals(WxLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        screen.login("13900000006");
        main.onNewIntent(new Intent().putExtra("init", true));
        idle(100);
        packet.openButton.performClick();
        idle(100);
        assertEquals(1, app().getSharedPreferences("sp_login_data", 0).getInt("newuserprize", 0));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(RedOpenActivity.class.getName(), open.getComponent().getClassName());
        assertNotNull(open.getStringExtra("newuserreward"));
        assertFalse(packet.isAdded());
    }

    @Test
    public void redPacketClosedBeforeItsAnswerArrivesOpensNothing() {
        MainActivity main = screen.start();
        RedPacketDialog packet = main.moneyDialog;
        screen.login("13900000008");
        TestScheduler late = new TestScheduler();
        // All main-thread Rx work now goes to the TestScheduler, which holds the open request's
        // answer until triggerActions, so the packet can be closed before the answer arrives.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> late);
        packet.openButton.performClick();
        packet.closeButton.performClick();
        idle(100);
        late.triggerActions();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * The stored update check is at hour 23 and two days old (2 × 86,400,000 ms), so a fresh
     * checkUpdate call must show the update dialog again.
     */
    @Test
    public void optionalUpdateShownLateInTheDayIsOfferedAgainDaysLater() {
        app().getSharedPreferences("sp_splash", 0).edit().putLong("checkUpdateHour", 23)
                .putLong("checkUpdateMillTime", System.currentTimeMillis() - 2 * 86_400_000L).commit();
        screen.start().presenter.checkUpdate();
        assertNotNull(AdDialogManager.getInstance().dialog);
    }

    /**
     * An EmptyModel event rewards the notification task: 200 coins, reward dialog type 5 and a new
     * start of service type 10. Draining service starts first ensures the later check sees only
     * this start. A second event on the same day only shows a toast.
     */
    @Test
    public void notificationTaskIsRewardedOnceAndStartsTheNotificationService() {
        LoginBean bean = screen.login("13900000007");
        MainActivity main = screen.start();
        startedService(10);
        int before = screen.user(bean).integral;
        EventBus.getDefault().post(new EmptyModel());
        idle(100);
        assertEquals(before + 200, screen.user(bean).integral);
        rewardDialog(main, 5);
        assertNotNull(startedService(10));
        EventBus.getDefault().post(new EmptyModel());
        assertEquals("今日已领取完毕", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Writes content as task.apk into the app's external Downloads folder, replacing any earlier
     * file, and returns it.
     */
    private static File apk(MainActivity main, String content) throws IOException {
        File file = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "task.apk");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes());
        }
        return file;
    }

    /**
     * The expected MD5 is stored in preferences named after the downloaded package. A matching
     * file produces an ACTION_VIEW intent with the APK MIME type. After the file is rewritten with
     * other bytes, the same event shows an error toast and deletes the file.
     */
    @Test
    public void downloadedApkIsInstalledOnlyWhenItsMd5Matches() throws IOException {
        MainActivity main = screen.start();
        app().getSharedPreferences("sp_download", 0).edit().putString("packageName", "com.task.app").commit();
        File good = apk(main, "apk body");
        String md5 = HexUtil.md5(new java.io.FileInputStream(good));
        app().getSharedPreferences("com.task.app", 0).edit().putString("md5", md5).commit();
        EventBus.getDefault().post(new CodeMessage(1, "task.apk"));
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        File bad = apk(main, "broken");
        EventBus.getDefault().post(new CodeMessage(1, "task.apk"));
        assertEquals("文件下载错误，请重新下载", ShadowToast.getTextOfLatestToast());
        assertFalse(bad.exists());
    }

    /**
     * Draining type-3 starts first leaves only new ones. An install broadcast for a different
     * package starts nothing, while one for the stored package starts service type 3 carrying that
     * package name.
     */
    @Test
    public void installedTaskAppStartsItsTrialCountdown() {
        MainActivity main = screen.start();
        app().getSharedPreferences("sp_download", 0).edit().putString("packageName", "com.task.app").commit();
        startedService(3);
        main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other.app")));
        idle(100);
        assertNull(startedService(3));
        main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.task.app")));
        idle(100);
        assertEquals("com.task.app", startedService(3).getStringExtra("pkgName"));
    }
}
