package app.download.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.fentario.pgg.event.RewardVideoClose;
import com.fentario.pgg.http.bean.ReadDataBean;
import com.fentario.pgg.module.login.WxLoginActivity;
import com.fentario.pgg.module.task.TaskActivity;
import com.fentario.pgg.module.task.XianwanActivity;
import com.fentario.pgg.module.task.reader.ReaderTaskActivity;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import testsupport.ServerRule;

/** Task tab, its page bridge, the task web activity, APK download callbacks and the game-task button. */
@RunWith(RobolectricTestRunner.class)
public class TaskPagesTest {
    @Rule
    public ServerRule server = new ServerRule();

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static String nextStarted() {
        return shadowOf(app()).getNextStartedActivity().getComponent().getClassName();
    }

    static TaskFragment taskTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TaskFragment fragment = new TaskFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    static String lastUrl(android.webkit.WebView webView) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void taskTabLoadsPageGatesLoginAndForwardsVideoResult() {
        TaskFragment fragment = taskTab();
        assertEquals("javascript:initpage()", lastUrl(fragment.webView));
        assertSame(fragment.webView, ApkDownloadHost.webView);
        assertTrue(fragment.refreshLayout.isRefreshing());
        shadowOf(fragment.webView).getWebViewClient().onPageFinished(fragment.webView, "x");
        assertFalse(fragment.refreshLayout.isRefreshing());

        shadowOf(fragment.webView).getWebViewClient().shouldOverrideUrlLoading(fragment.webView, "https://t.example/a");
        assertEquals(WxLoginActivity.class.getName(), nextStarted());
        app().getSharedPreferences("sp_login_data", 0).edit().putBoolean("login", true).commit();
        shadowOf(fragment.webView).getWebViewClient().shouldOverrideUrlLoading(fragment.webView, "https://t.example/a");
        Intent page = shadowOf(app()).getNextStartedActivity();
        assertEquals(TaskActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://t.example/a", page.getStringExtra("url"));

        JsBridge bridge = (JsBridge) shadowOf(fragment.webView).getJavascriptInterface("android");
        bridge.showRewardVideo("1", "0", "10", "7", 5);
        assertEquals("javascript:videocallback(5,3)", lastUrl(fragment.webView));
        EventBus.getDefault().post(new RewardVideoClose(1, 6, "", ""));
        assertEquals("javascript:videocallback(5,3)", lastUrl(fragment.webView));
    }

    @Test
    public void bridgeOpensReadingTaskAndGameTaskPages() {
        JsBridge bridge = (JsBridge) shadowOf(taskTab().webView).getJavascriptInterface("android");
        bridge.startReaderTask("{\"id\":\"t9\",\"title\":\"R\",\"alltime\":30,\"newsnum\":3}");
        Intent read = shadowOf(app()).getNextStartedActivity();
        assertEquals(ReaderTaskActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(3, ((ReadDataBean) read.getSerializableExtra("readData")).newsnum);
        bridge.openXianwan("https://game.example/");
        Intent game = shadowOf(app()).getNextStartedActivity();
        assertEquals(XianwanActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("https://game.example/", game.getStringExtra("url"));
    }

    @Test
    public void taskActivityShowsTitleAndGetsVideoResultWhileActive() {
        ActivityController<TaskActivity> controller = Robolectric.buildActivity(TaskActivity.class,
                new Intent().putExtra("url", "https://t.example/a").putExtra("title", "账户注销")).setup();
        TaskActivity activity = controller.get();
        TaskFragment tab = taskTab();
        assertEquals("账户注销", activity.titleView.getText().toString());
        EventBus.getDefault().post(new RewardVideoClose(1, 4, "", ""));
        assertEquals("javascript:videocallback(4,1)", lastUrl(activity.webView));
        assertEquals("javascript:initpage()", lastUrl(tab.webView));
        shadowOf(activity.webView).getWebChromeClient().onReceivedTitle(activity.webView, "Page");
        assertEquals("Page", activity.titleView.getText().toString());
        controller.pause().stop().destroy();
        assertFalse(TaskActivity.isActive);
    }

    @Test
    public void downloadReportsProgressFinishAndErrorToPage() throws Exception {
        TaskFragment fragment = taskTab();
        JsBridge bridge = (JsBridge) shadowOf(fragment.webView).getJavascriptInterface("android");
        File apk = new File(app().getCacheDir(), "a.apk");
        assertTrue(apk.createNewFile());
        FileDownloader.setup(app());
        BaseDownloadTask task = FileDownloader.getImpl().create("http://d.example/a.apk").setPath(apk.getPath());
        ApkDownloadListener listener = new ApkDownloadListener(bridge, 0, 0);
        listener.progress(task, 25, 100);
        assertEquals("javascript:downloadApkFileProcessListener(" + task.getId() + ",25)", lastUrl(fragment.webView));
        listener.completed(task);
        assertEquals("javascript:downloadApkFileFinishListener(" + task.getId() + ",'" + apk.getPath() + "')",
                lastUrl(fragment.webView));
        listener.error(task, new RuntimeException("it's gone"));
        assertEquals("javascript:downloadApkFileErrorListener(" + task.getId() + ",'java.lang.RuntimeException: it\\'s gone')",
                lastUrl(fragment.webView));
        assertFalse(apk.exists());
    }

    @Test
    public void gameTaskButtonShowsProgressThenInstall() {
        XianwanActivity activity = Robolectric.buildActivity(XianwanActivity.class,
                new Intent().putExtra("url", "https://game.example/")).setup().get();
        assertEquals(View.GONE, activity.overlayLayout.getVisibility());
        new DownloadProgressUpdater(activity, 40).run();
        assertEquals(View.VISIBLE, activity.overlayLayout.getVisibility());
        assertEquals("下载中40%", activity.actionButton.getText().toString());
        assertFalse(activity.actionButton.isEnabled());
        new InstallButtonUpdater(activity, "/sdcard/g.apk").run();
        assertEquals("点击安装", activity.actionButton.getText().toString());
        assertTrue(activity.actionButton.isEnabled());
        activity.actionButton.performClick();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.getAction());
    }
}
