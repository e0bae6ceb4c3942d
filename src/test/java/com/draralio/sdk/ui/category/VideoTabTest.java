/*
 * Drives the main screen with the video tab set as the default, then checks that the watch ring's
 * progress advances while the SDK channel feed has started. It then checks that the ring freezes
 * once a tab click restarts the feed against a base URL that serves nothing. The ServerRule
 * supplies the backend, and the main looper only moves forward inside idleSeconds.
 */
package com.draralio.sdk.ui.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.fentario.pgg.R;
import com.fentario.pgg.module.main.MainActivity;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.ServerRule;

/** The video tab in the main screen: the watch ring runs only while an SDK video plays. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng.")
public class VideoTabTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Advances the main looper's clock by s seconds, running every task that falls due in that
     * span.
     */
    private static void idleSeconds(int s) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    @Test
    public void aVideoStoppedByARefreshThatLoadsNothingStopsTheRing() {
        // video_tab 1 shows the tab and default_tab 1 makes it the first one shown, so the channel
        // feed starts together with the activity.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_config", Context.MODE_PRIVATE).edit()
                .putInt("video_tab", 1).putInt("default_tab", 1).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        server.await(() -> main.videoFragment.channelFragment != null && main.videoFragment.channelFragment.started);
        idleSeconds(2);
        assertTrue(main.progressView.getProgress() > 0);

        // Later API calls go under a missing/ prefix, so the refresh reaches the server but gets
        // nothing usable back.
        System.setProperty("app.api.baseUrl", server.baseUrl() + "missing/");
        main.findViewById(R.id.video_tab).performClick();
        // The click stops playback at once, before the reload has any answer.
        assertFalse(main.videoFragment.channelFragment.started);
        server.await(() -> server.paths().contains("missing/sdk/video/channel"));
        idleSeconds(2);
        // Two idle seconds let any tick already under way land; after that the value must hold for
        // three more seconds.
        int stopped = main.progressView.getProgress();
        idleSeconds(3);
        assertEquals(stopped, main.progressView.getProgress());
    }
}
