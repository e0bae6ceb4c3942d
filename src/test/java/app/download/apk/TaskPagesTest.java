/*
 * Exercises the task web pages under Robolectric: TaskFragment hosted in a bare activity, its
 * JsBridge exposed to JavaScript as android, TaskActivity opened from the main screen, and APK
 * downloads started from a page or from XianwanActivity's web download listener. The download
 * tests drive the main looper step by step with follow, start the FileDownloader service when the
 * app asks for it, and compare the JavaScript URLs or button texts seen along the way. Installs
 * are refused at first, so each download has to pass the unknown-sources settings screen before
 * the installer opens.
 */
package app.download.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.fentario.pgg.event.RewardVideoClose;
import com.fentario.pgg.http.bean.LoginBean;
import com.fentario.pgg.http.bean.ReadDataBean;
import com.fentario.pgg.module.login.WxLoginActivity;
import com.fentario.pgg.module.main.MainActivity;
import com.fentario.pgg.module.main.MainScreen;
import com.fentario.pgg.module.task.TaskActivity;
import com.fentario.pgg.module.task.XianwanActivity;
import com.fentario.pgg.module.task.reader.ReaderTaskActivity;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import app.core.AppContext;
import app.http.RetrofitFactory;
import app.http.api.RewardApi;
import testsupport.AdScreen;
import testsupport.ServerRule;

/** Task tab, its page bridge, the task web activity, APK downloads from a page and from the game-task page. */
@RunWith(RobolectricTestRunner.class)
public class TaskPagesTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void deviceHasSpaceAndDoesNotAllowInstallsYet() {
        // 1 << 20 is 1,048,576 blocks total, free and available on the root, so any free-space
        // check passes.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        // Installs stay refused until a test allows them after the settings screen.
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(false);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static String nextStarted() {
        // Throws NullPointerException when no activity was started, which fails the test at that
        // point.
        return shadowOf(app()).getNextStartedActivity().getComponent().getClassName();
    }

    static TaskFragment taskTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TaskFragment fragment = new TaskFragment();
        // commitNow attaches the fragment synchronously, so its web view exists when this method
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    static String lastUrl(android.webkit.WebView webView) {
        // Loads are posted to the main looper, so it is idled before the last URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void taskTabLoadsPageGatesLoginAndForwardsVideoResult() {
        TaskFragment fragment = taskTab();
        // The first load ends with the page's init call, the fragment's web view becomes the
        // static download host, and the refresh spinner runs until the page reports it has
        // finished.
        assertEquals("javascript:initpage()", lastUrl(fragment.webView));
        assertSame(fragment.webView, ApkDownloadHost.webView);
        assertTrue(fragment.refreshLayout.isRefreshing());
        shadowOf(fragment.webView).getWebViewClient().onPageFinished(fragment.webView, "x");
        assertFalse(fragment.refreshLayout.isRefreshing());

        // While the user is not signed in, a link opens WxLoginActivity; once the login flag is
        // set, the same link opens TaskActivity with the URL as an extra.
        shadowOf(fragment.webView).getWebViewClient().shouldOverrideUrlLoading(fragment.webView, "https://t.example/a");
        assertEquals(WxLoginActivity.class.getName(), nextStarted());
        app().getSharedPreferences("sp_login_data", 0).edit().putBoolean("login", true).commit();
        shadowOf(fragment.webView).getWebViewClient().shouldOverrideUrlLoading(fragment.webView, "https://t.example/a");
        Intent page = shadowOf(app()).getNextStartedActivity();
        assertEquals(TaskActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://t.example/a", page.getStringExtra("url"));

        JsBridge bridge = (JsBridge) shadowOf(fragment.webView).getJavascriptInterface("android");
        // Type 1 has no reward video and backup 0 gives nothing to try, so the page is told at
        // once with status 3 for its request 5.
        bridge.showRewardVideo("1", "0", "10", "7", 5);
        assertEquals("javascript:videocallback(5,3)", lastUrl(fragment.webView));
        // A close event for type 6 leaves the page unchanged, so only results for the type the
        // page asked for are passed on.
        EventBus.getDefault().post(new RewardVideoClose(1, 6, "", ""));
        assertEquals("javascript:videocallback(5,3)", lastUrl(fragment.webView));
    }

    @Test
    public void bridgeOpensReadingTaskAndGameTaskPages() {
        JsBridge bridge = (JsBridge) shadowOf(taskTab().webView).getJavascriptInterface("android");
        // The JSON is parsed into the ReadDataBean sent as readData, and newsnum 3 survives the
        // trip.
        bridge.startReaderTask("{\"id\":\"t9\",\"title\":\"R\",\"alltime\":30,\"newsnum\":3}");
        Intent read = shadowOf(app()).getNextStartedActivity();
        assertEquals(ReaderTaskActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(3, ((ReadDataBean) read.getSerializableExtra("readData")).newsnum);
        // The game URL is passed on unchanged as the url extra.
        bridge.openXianwan("https://game.example/");
        Intent game = shadowOf(app()).getNextStartedActivity();
        assertEquals(XianwanActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("https://game.example/", game.getStringExtra("url"));
    }

    @Test
    public void taskPageGetsTheResultOfTheRewardVideoItAskedFor() {
        MainScreen screen = new MainScreen(server);
        // The finally block tears the screen down even when an assertion fails, so no activity
        // outlives the test.
        try {
            LoginBean user = screen.login("13800000031");
            AppContext.prepare();
            MainActivity main = screen.start();
            // Tab 2 is the task tab, held in the rankFragment field.
            main.switchTab(2);
            TaskFragment tab = main.rankFragment;
            ((JsBridge) shadowOf(tab.webView).getJavascriptInterface("android")).openUrl("https://t.example/a");
            // Pausing the main screen, creating the page and then stopping the main screen follows
            // the order Android uses when one activity covers another.
            screen.main.pause();
            ActivityController<TaskActivity> page = Robolectric.buildActivity(TaskActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
            screen.controllers.add(page);
            screen.main.stop();
            TaskActivity activity = page.get();
            // The title bar stays empty until the web page reports its title.
            assertEquals("", activity.titleView.getText().toString());
            shadowOf(activity.webView).getWebChromeClient().onReceivedTitle(activity.webView, "Page");
            assertEquals("Page", activity.titleView.getText().toString());

            int before = screen.user(user).integral;
            // A real ticket from the server lets the final claim credit the user.
            String ticket = RetrofitFactory.create(RewardApi.class, "").requestVideoAd("").blockingFirst().getData().videoAd.id;
            ((JsBridge) shadowOf(activity.webView).getJavascriptInterface("android")).showRewardVideo("2", "1", "50", ticket, 7);
            // Type 2 plays directly, so after 100 ms the reward ad activity has been started from
            // the page.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AdScreen ad = new AdScreen(page, shadowOf(app()).getNextStartedActivity());
            screen.controllers.add(ad.ad);
            // Fifteen seconds of looper time let the ad run to its end before AdScreen closes it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15_000));
            ad.finished();
            // The page gets status 1 for request 7, the task tab is reloaded to its init call, and
            // the user has 50 more.
            assertEquals("javascript:videocallback(7,1)", lastUrl(activity.webView));
            assertEquals("javascript:initpage()", lastUrl(tab.webView));
            assertEquals(before + 50, screen.user(user).integral);
            page.pause().stop().destroy();
            // Destroying the page clears the static isActive flag.
            assertFalse(TaskActivity.isActive);
        } finally {
            screen.tearDown();
        }
    }

    /** The stand-in's placeholder body holds the name: this one spans more than one 4 KB read, so progress shows before the end. */
    static String apkUrl(ServerRule server) {
        return server.baseUrl() + "media/" + "x".repeat(5000) + ".apk";
    }

    /**
     * Runs the main looper a task at a time until done holds, and returns each state seen on the way. As the
     * device does, the host creates the download service the app starts.
     */
    static List<String> follow(Supplier<String> state, Predicate<String> done) throws Exception {
        List<String> seen = new ArrayList<>();
        // The deadline uses wall-clock time because downloads run on real threads; the loop ends
        // once some state has been seen and the newest one passes done.
        for (long end = System.currentTimeMillis() + 10000; seen.isEmpty() || !done.test(seen.get(seen.size() - 1)); ) {
            // Fails with the states seen so far once ten seconds have passed.
            assertTrue("seen " + seen, System.currentTimeMillis() < end);
            Intent service = shadowOf(app()).getNextStartedService();
            if (service != null) {
                Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, service).create().startCommand(0, 1);
            }
            // A zero next-task time means nothing is queued, so a short real sleep lets the
            // download threads post their callbacks; otherwise exactly one task runs, so no
            // intermediate state is skipped.
            if (shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero()) {
                Thread.sleep(5);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            String now = state.get();
            // Only changes are recorded, so the list is the sequence of distinct states and its
            // second-last entry is the state just before done.
            if (seen.isEmpty() || !now.equals(seen.get(seen.size() - 1))) {
                seen.add(now);
            }
        }
        return seen;
    }

    static void assertInstallerOpens(String path) {
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The data URI must end with the file's name.
        assertTrue(install.getData().toString().endsWith(new File(path).getName()));
    }

    @Test
    public void pageDownloadReportsProgressAndFinishThenInstallsOnceAllowed() throws Exception {
        TaskActivity page = Robolectric.buildActivity(TaskActivity.class, new Intent().putExtra("url", server.baseUrl() + "media/task.html")).setup().get();
        JsBridge bridge = (JsBridge) shadowOf(page.webView).getJavascriptInterface("android");
        // The returned id tags every listener call for this download.
        int id = bridge.downloadApkFile(apkUrl(server), "com.game.app", 1, 0);
        List<String> calls = follow(() -> shadowOf(page.webView).getLastLoadedUrl(), url -> url.contains("FinishListener"));
        // The APK is saved in the app's Downloads folder as the package name plus .apk.
        String apk = new File(page.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "com.game.app.apk").getPath();
        // Because the body needs more than one read, the state just before the finish call is a
        // progress call for the same id.
        assertTrue(calls.toString(), calls.get(calls.size() - 2).startsWith("javascript:downloadApkFileProcessListener(" + id + ","));
        assertEquals("javascript:downloadApkFileFinishListener(" + id + ",'" + apk + "')", calls.get(calls.size() - 1));

        // With installs refused, the page first asks for the unknown-sources setting; after that
        // record is cleared and installs are allowed, the OK result makes the page open the
        // installer.
        Intent settings = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.getAction());
        shadowOf(page).clearNextStartedActivities();
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(page).receiveResult(settings, Activity.RESULT_OK, null);
        assertInstallerOpens(apk);
    }

    @Test
    public void pageDownloadOfMissingFileReportsErrorAndLeavesNoFile() throws Exception {
        TaskFragment fragment = taskTab();
        JsBridge bridge = (JsBridge) shadowOf(fragment.webView).getJavascriptInterface("android");
        // missing/ is not served, so the download fails and the loop waits for the error call with
        // this id.
        int id = bridge.downloadApkFile(server.baseUrl() + "missing/x.apk", "com.gone.app", 1, 0);
        follow(() -> shadowOf(fragment.webView).getLastLoadedUrl(), url -> url.startsWith("javascript:downloadApkFileErrorListener(" + id + ","));
        // The failed download leaves no file under the package name.
        assertFalse(new File(app().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "com.gone.app.apk").exists());
    }

    @Test
    public void gameTaskDownloadShowsProgressThenInstallsOnceAllowed() throws Exception {
        XianwanActivity activity = Robolectric.buildActivity(XianwanActivity.class,
                new Intent().putExtra("url", "https://game.example/")).setup().get();
        // The download overlay stays hidden until a download starts.
        assertEquals(View.GONE, activity.overlayLayout.getVisibility());
        // The web view's download listener receives the APK URL, just as a page link to a file
        // would deliver it.
        shadowOf(activity.webView).getDownloadListener().onDownloadStart(apkUrl(server), "", "", "", 0);
        List<String> texts = follow(() -> activity.actionButton.getText().toString(), "点击安装"::equals);
        // The button text moves through percentage progress to the install text, and the state
        // just before the install text is a progress text.
        assertTrue(texts.toString(), texts.get(texts.size() - 2).matches("下载中\\d+%"));
        assertEquals(View.VISIBLE, activity.overlayLayout.getVisibility());
        // Tapping install while installs are refused opens the unknown-sources setting; allowing
        // installs and returning OK then opens the installer for the saved apkPath.
        activity.actionButton.performClick();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.getAction());
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        assertInstallerOpens(activity.apkPath);
    }
}
