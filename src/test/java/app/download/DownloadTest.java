/*
 * Runs FentaRioVideoService's download command against the test server into the app's external
 * Download folder. It checks the bytes left on disk, the error toast and, with a signed-in main
 * screen, either the install intent or the deletion after an MD5 mismatch. Each test starts with
 * an empty folder, so file names and resume decisions depend only on what the test writes. The
 * partial file holds the first 11 bytes of the 21-byte APK body, so a correct resume must fetch
 * from byte 11 on.
 */
package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fentario.pgg.http.bean.LoginBean;
import com.fentario.pgg.module.login.MobileLoginActivity;
import com.fentario.pgg.module.main.MainActivity;
import com.fentario.pgg.module.service.FentaRioVideoService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.http.RetrofitFactory;
import app.http.api.UserApi;
import shared.module.app.util.HexUtil;
import testsupport.ServerRule;

/** The try-out APK download: FentaRioVideoService type 1 into Download/, then the main screen's MD5 check. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    @Rule
    public ServerRule server = new ServerRule();

    private static final byte[] APK = "placeholder trial.apk".getBytes(StandardCharsets.UTF_8);
    private final Application app = RuntimeEnvironment.getApplication();
    private File dir;
    private ActivityController<MainActivity> main;

    @Before
    public void emptyDownloads() {
        dir = app.getExternalFilesDir("Download");
        // Files left by an earlier test would otherwise be resumed or force a numbered name.
        for (File f : dir.listFiles()) {
            f.delete();
        }
    }

    @After
    public void closeMain() {
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    private void download(String url) {
        Robolectric.buildService(FentaRioVideoService.class, new Intent().putExtra("type", 1).putExtra("downurl", url))
                .create().startCommand(0, 1);
        // The service is started directly with the extras it reads, then the main looper is idled
        // so the work it posts back runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File partialApkUnderRunningMainScreen() throws Exception {
        LoginBean user = RetrofitFactory.create(UserApi.class, "").loginByMobile("13800000031", server.smsCode("13800000031")).blockingFirst().getData();
        MobileLoginActivity.onLoginSuccess(Robolectric.buildActivity(MobileLoginActivity.class).setup().get(), user);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Stores the package name in sp_download and the whole APK's MD5 in a preferences file
        // named after that package; the main screen's check compares the downloaded file against
        // these values.
        app.getSharedPreferences("sp_download", Context.MODE_PRIVATE).edit().putString("packageName", "com.example.trial").apply();
        app.getSharedPreferences("com.example.trial", Context.MODE_PRIVATE).edit()
                .putString("md5", HexUtil.md5(new ByteArrayInputStream(APK))).apply();
        File apk = new File(dir, "trial.apk");
        Files.write(apk.toPath(), "placeholder".getBytes(StandardCharsets.UTF_8));
        return apk;
    }

    @Test
    public void resumesPartialFileByRangeThenMainScreenInstallsIt() throws Exception {
        File apk = partialApkUnderRunningMainScreen();
        download(server.baseUrl() + "media/trial.apk");
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        Intent install = null;
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            // Keeps the last VIEW intent among all started activities and skips the others, such
            // as the main screen's own.
            install = Intent.ACTION_VIEW.equals(i.getAction()) ? i : install;
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("trial.apk"));
    }

    @Test
    public void serverWithoutRangesSpoilsResumeAndMd5CheckDeletesFile() throws Exception {
        // Without range support the resumed file no longer matches the stored MD5, so the error
        // toast shows and the file is deleted.
        server.backend().rangeRequests = false;
        File apk = partialApkUnderRunningMainScreen();
        download(server.baseUrl() + "media/trial.apk");
        assertEquals("文件下载错误，请重新下载", ShadowToast.getTextOfLatestToast());
        assertFalse(apk.exists());
    }

    @Test
    public void serverWithoutLengthResumesPartialFileToItsEnd() throws Exception {
        // Without a length header the download still completes the partial file to its end; no
        // main screen runs here, so no MD5 check follows.
        server.backend().mediaLength = false;
        File apk = new File(dir, "trial.apk");
        Files.write(apk.toPath(), "placeholder".getBytes(StandardCharsets.UTF_8));
        download(server.baseUrl() + "media/trial.apk");
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void errorStatusReportsErrorAndWritesNothing() {
        // Paths outside media/ get a 404, so the error toast shows and no file is created.
        download(server.baseUrl() + "files/trial.apk");
        assertEquals("文件下载错误，请重新下载", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(dir, "trial.apk").exists());
    }

    @Test
    public void completeFileIsKeptAndNextCopyGetsNumberedName() throws Exception {
        // A file that already holds the whole APK is left untouched, and the new copy goes to
        // trial(1).apk.
        Files.write(new File(dir, "trial.apk").toPath(), APK);
        download(server.baseUrl() + "media/trial.apk");
        assertArrayEquals(APK, Files.readAllBytes(new File(dir, "trial.apk").toPath()));
        assertArrayEquals(APK, Files.readAllBytes(new File(dir, "trial(1).apk").toPath()));
    }

    @Test
    public void failedDownloadReportsErrorAndMayBeStartedAgain() throws Exception {
        int port;
        // Opening and closing a socket on port 0 yields a free local port with no listener, so the
        // connection fails.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        String url = "http://127.0.0.1:" + port + "/media/gone.apk";
        download(url);
        assertEquals("文件下载错误，请重新下载", ShadowToast.getTextOfLatestToast());
        // The failed URL is no longer marked as running, so a retry is not blocked.
        assertTrue(DownloadManager.getInstance().isNotRunning(url));
    }
}
