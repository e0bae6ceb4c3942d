/*
 * Checks AdHelper's static helpers one job per test: a WeChat web-page share whose thumbnail is
 * fetched from the local server, a ranged preload into the app cache, text, number and resource
 * lookups, per-day install counters in shared preferences, and the routing of download events to
 * listeners, a remote callback and the monitor hook. Results are read back from static fields on
 * AdHelper and DownloaderSdk, so the DownloaderSdk fields a test sets are put back to null at its
 * end.
 */
package app.download.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.fentario.pgg.R;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import app.download.core.DeviceInfo;
import app.download.core.DownloaderSdk;
import app.download.listener.DownloadListener;
import app.download.listener.InterceptListener;
import app.download.model.DownloadInfo;
import app.download.net.IpcCallbackProxy;
import app.download.settings.SettingsManager;
import testsupport.ServerRule;

/** AdHelper's own jobs besides the reward dialog and the APK manifest. */
@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void sharesPageToWeChatWithCoverThumbnail() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The cover URL is downloaded to build thumbData, so the non-empty check below shows the
        // fetch reached the server; the final 1 is passed through unchanged as the request's
        // scene.
        AdHelper.shareWebPage(activity, "Title", "Text", server.baseUrl() + "media/cover_1.png", "http://page.example/v/1", 1);
        assertEquals("Title", AdHelper.shareRequest.message.title);
        assertEquals("Text", AdHelper.shareRequest.message.description);
        assertEquals("http://page.example/v/1", ((WXWebpageObject) AdHelper.shareRequest.message.mediaObject).webpageUrl);
        assertTrue(AdHelper.shareRequest.message.thumbData.length > 0);
        assertEquals(1, AdHelper.shareRequest.scene);
    }

    @Test
    public void preloadFetchesOnlyTheAskedLength() {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // Asks for the first 10 bytes only; the assertions expect exactly one cache file with the
        // download_ prefix, holding those 10 bytes and not the whole video.
        AdHelper.startDownload(server.baseUrl() + "media/video_1.mp4", 10);
        File[] saved = cache.listFiles((d, n) -> n.startsWith("download_"));
        assertEquals(1, saved.length);
        assertEquals(10, saved[0].length());
    }

    @Test
    public void textNumbersAndResourceLookups() {
        // Counts below ten thousand stay plain digits; 12345 becomes 12345 / 10000 = 1.2345, shown
        // to two decimals with W appended.
        assertEquals("9999", AdHelper.formatCount(9999));
        assertEquals("1.23W", AdHelper.formatCount(12345));
        for (int i = 0; i < 20; i++) {
            // The bounds are given high first, and all twenty draws must still fall in 3..5
            // inclusive, so mishandling the reversed order would likely show.
            int r = AdHelper.randomInRange(5, 3);
            assertTrue(r >= 3 && r <= 5);
        }
        assertEquals("Partial Content", AdHelper.getHttpStatusText(206));
        assertEquals("", AdHelper.getHttpStatusText(299));
        // Each column is quoted, prefixed by the alias and given a ? placeholder, and the pairs
        // are joined by commas with no trailing separator.
        assertEquals("t.\"a\"=?,t.\"b\"=?", AdHelper.appendEqualsClauses(new StringBuilder(), "t", new String[]{"a", "b"}).toString());
        assertTrue(AdHelper.isValidPhoneNumber("13812345678"));
        assertTrue(!AdHelper.isValidPhoneNumber("11012345678"));
        assertEquals(32, AdHelper.buildMd5KeyBytes("abcdefghij", 0, "").length);
        assertEquals(R.color.white, AdHelper.getColorResourceId("white"));
        assertEquals(R.id.fraContainer, AdHelper.getIdResourceId("fraContainer"));
        assertEquals(R.string.app_name, AdHelper.getStringResourceId("app_name"));
        assertEquals(0, AdHelper.getActionNewBgId());
        assertTrue(AdHelper.isActiveStatus(3) && !AdHelper.isActiveStatus(7) && !AdHelper.isActiveStatus(0));
    }

    @Test
    public void installCountersAddUpPerDay() throws Exception {
        // One call with the flag set and one without: the finish counter is expected to count
        // both, the hijack counter only one.
        AdHelper.recordInstallFinish(true);
        AdHelper.recordInstallFinish(false);
        // Records are keyed by the day string formatDate gives for now, and each holds a JSON
        // object of counters in the sp_install_guide preferences.
        String day = AdHelper.formatDate(System.currentTimeMillis());
        JSONObject record = new JSONObject(RuntimeEnvironment.getApplication()
                .getSharedPreferences("sp_install_guide", Context.MODE_PRIVATE).getString(day, "{}"));
        assertEquals(2, record.getInt("key_install_finish"));
        assertEquals(1, record.getInt("key_install_finish_hijack"));
    }

    @Test
    public void downloadEventsReachListenersRemoteAndMonitor() throws Exception {
        DownloadInfo info = new DownloadInfo();
        info.id = 42;
        info.name = "app.apk";
        info.packageName = "com.example.app";

        List<String> calls = new ArrayList<>();
        SparseArray<DownloadListener> listeners = new SparseArray<>();
        // A dynamic proxy acts as the listener and records the name of every method invoked on it,
        // so the expected list also proves that no other listener method ran.
        listeners.put(1, (DownloadListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{InterceptListener.class}, (p, m, a) -> calls.add(m.getName())));
        // Four dispatches but only three expected names: one of these status and flag combinations
        // must reach no listener method, and the others must fire in call order.
        AdHelper.dispatchDownloadCallback(-3, listeners, true, info, null);
        AdHelper.dispatchDownloadCallback(-1, listeners, false, info, null);
        AdHelper.dispatchDownloadCallback(-5, listeners, true, info, null);
        AdHelper.dispatchDownloadCallback(-7, listeners, true, info, null);
        assertEquals("[onSuccessed, onPause, onIntercept]", calls.toString());

        DownloaderSdk.deviceInfo = new DeviceInfo() {
            public String getDeviceId() { return "123456789"; }
            public String getAppId() { return "1128"; }
            public int getUpdateVersion() { return 3; }
        };
        List<String> events = new ArrayList<>();
        AdHelper.sendDownloadEvent(new IpcCallbackProxy(new IpcCallbackProxy.Remote() {
            public String getEventPage() { return "detail"; }
            public void onEvent(String json) { events.add(json); }
        }), info, new BaseException(1048, "timeout"), -1);
        JSONObject event = new JSONObject(events.get(0));
        // Only the last two characters of the device id 123456789 are expected in the event.
        assertEquals("89", event.getString("device_id_postfix"));
        assertEquals("detail", event.getString("event_page"));
        assertEquals(42, event.getInt("download_id"));
        assertEquals(1048, event.getInt("error_code"));
        DownloaderSdk.deviceInfo = null;

        List<JSONObject> monitored = new ArrayList<>();
        DownloaderSdk.monitor = (i, name, data) -> monitored.add(data);
        // With no per-download settings stored yet, the monitor hook must not be called.
        AdHelper.notifyDownloadEvent(null, "http://h.example/a/b/app.apk", 15, "get", 0, new SocketTimeoutException(), info);
        assertEquals(0, monitored.size());
        // Enables connect monitoring for id 42, the id info carries, so the same call now reaches
        // the monitor.
        SettingsManager.setForDownload(42, new JSONObject("{\"monitor_download_connect\":2}"));
        AdHelper.notifyDownloadEvent(null, "http://h.example/a/b/app.apk", 15, "get", 0, new SocketTimeoutException(), info);
        JSONObject connect = monitored.get(0);
        // The URL path is split at its last slash into the directory part, slashes kept, and the
        // file name.
        assertEquals("/a/b/", connect.getString("url_path"));
        assertEquals("app.apk", connect.getString("url_file"));
        // A socket timeout with status 0 is expected to be reported with the same code the
        // BaseException above carried.
        assertEquals(1048, connect.getInt("status_code"));
        assertNotEquals("", connect.getString("err_msg"));
        DownloaderSdk.monitor = null;
    }
}
