/*
 * Drives DownloadFactory the way the ad SDK does. A landing download controller binds to the
 * shared DownloadClient dispatcher, is started, cancelled and released, and the install prompt
 * picks an entry from the InstallDialogs manager's pending list. GlobalContext.settings and the
 * manager are static or singleton state, so reset puts them back after every test.
 */
package com.bytedance.sdk.openadsdk.downloadnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import lib.ad.download.sdk.core.DownloadClient;
import lib.ad.download.sdk.core.DownloadRecords;
import lib.ad.download.sdk.core.InstallDialogs;
import yb.com.bytedance.sdk.openadsdk.core.GlobalContext;
import yb.com.bytedance.sdk.openadsdk.core.model.AdModel;
import yb.com.bytedance.sdk.openadsdk.core.settings.AdSettings;
import yb.com.bytedance.sdk.openadsdk.downloadnew.core.DownloadController;
import yb.com.bytedance.sdk.openadsdk.downloadnew.impl.DownloadDelegate;

/** The Pangle download controllers as the ad SDK drives them. */
@RunWith(RobolectricTestRunner.class)
public class DownloadFactoryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clears the settings, the pending list and the showing flag so that no install or setting
     * leaks into the next test.
     */
    @After
    public void reset() {
        GlobalContext.settings = null;
        InstallDialogs.Manager.getInstance().pendingInstalls.clear();
        InstallDialogs.Manager.getInstance().dialogShowing = false;
    }

    private static AdModel ad(long id, int downloadMode) {
        AdModel ad = new AdModel();
        ad.id = id;
        ad.downloadUrl = "http://cdn.example/app" + id + ".apk";
        ad.downloadMode = downloadMode;
        return ad;
    }

    @Test
    public void landingDownloaderBindsStartsCancelsAndReleases() {
        DownloadClient.Dispatcher dispatcher = DownloadDelegate.getClient().dispatcher;
        DownloadController landing = DownloadFactory.createLandingDownloader(app, "key-9", ad(9, 0), "{}");
        // The dispatcher binds each controller under its hashCode, and the bound entry carries the
        // ad's id, 9.
        assertEquals(9, dispatcher.bound.get(landing.hashCode()).getId());

        landing.handleClick();
        // With no settings present, the start is keyed by the controller's key "key-9" and holds
        // the ad id.
        assertEquals(Long.valueOf(9), dispatcher.started.get("key-9"));
        landing.cancel();
        assertFalse(dispatcher.started.containsKey("key-9"));

        GlobalContext.settings = new AdSettings();
        GlobalContext.settings.sdkDownloadEnabled = true;
        DownloadFactory.createLandingDownloader(app, "key-10", ad(10, 1), "{}").handleClick();
        // With sdkDownloadEnabled set and an ad of downloadMode 1, the start is keyed by the
        // download URL instead.
        assertEquals(Long.valueOf(10), dispatcher.started.get("http://cdn.example/app10.apk"));

        landing.release();
        assertFalse(dispatcher.bound.containsKey(landing.hashCode()));
        // release removes the binding and also clears the started state.
        assertFalse(landing.hasStarted());
    }

    @Test
    public void installPromptShowsNewestPendingApkOnce() throws Exception {
        InstallDialogs.Manager manager = InstallDialogs.Manager.getInstance();
        // With nothing pending, no prompt is shown even when the listener is null.
        assertFalse(DownloadFactory.showInstallDialog(app, null));

        File apk = new File(app.getFilesDir(), "pending.apk");
        assertTrue(apk.createNewFile());
        DownloadRecords.InstallInfo gone = new DownloadRecords.InstallInfo(2, 0, 0, "com.example.b", "B", null, "/nope.apk");
        DownloadRecords.InstallInfo pending = new DownloadRecords.InstallInfo(1, 0, 0, "com.example.a", "A", null, apk.getPath());
        manager.pendingInstalls.add(pending);
        // gone is added after pending, but its path has no file, so the prompt skips it and shows
        // pending.
        manager.pendingInstalls.add(gone);
        boolean[] exited = {false};
        assertTrue(DownloadFactory.showInstallDialog(app, () -> exited[0] = true));
        assertSame(pending, manager.shown);
        // Firing the manager's exit listener reaches the listener passed to showInstallDialog.
        manager.exitListener.onExit();
        assertTrue(exited[0]);
        // The shown entry is not offered again, so a second call finds nothing to show.
        assertFalse(DownloadFactory.showInstallDialog(app, null));

        assertEquals("1.9.5.1", DownloadFactory.getSdkVersion());
    }
}
