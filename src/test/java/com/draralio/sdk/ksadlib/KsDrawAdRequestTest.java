/*
 * Drives KsDrawAdRequest as the ad layer would: load through request(), render into a container,
 * forward pause, resume and destroy. Every YLInnerAdListener callback is recorded as a string in
 * events, so a test can assert on the exact order. KsAdSDK's static adCount and loadError decide
 * what a load returns, and reset restores them after each test.
 */
package com.draralio.sdk.ksadlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.draralio.sdk.ksadlib.request.KsDrawAdRequest;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;
import com.kwad.sdk.api.KsAdSDK;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Kuaishou draw ad adapter through the KS stand-in: load, render, the ad's events, and its error paths. */
@RunWith(RobolectricTestRunner.class)
public class KsDrawAdRequestTest {

    /**
     * Callbacks are stored in the order they arrive; error entries carry both their code and their
     * message.
     */
    private final List<String> events = new ArrayList<>();
    private final KsDrawAdRequest request = new KsDrawAdRequest();
    private final AdBottom bottom = new AdBottom();
    private final YLAdEntity entity = new YLAdEntity();

    /**
     * success and start append the alli they receive, which shows the value is passed through from
     * the request.
     */
    private final YLInnerAdListener listener = new YLInnerAdListener() {
        public void onError(String alli, YLAdEntity e, int code, String msg) { events.add("error:" + code + ":" + msg); }
        public void onSuccess(String alli, boolean f, YLAdEntity e) { events.add("success:" + alli); }
        public void onShow(String alli, boolean f, YLAdEntity e) { events.add("show"); }
        public void onClick(String alli, boolean f, YLAdEntity e) { events.add("click"); }
        public void onVideoStart(String alli, boolean f, YLAdEntity e) { events.add("start:" + alli); }
        public void onVideoPause(String alli, boolean f, YLAdEntity e) { events.add("pause"); }
        public void onVideoResume(String alli, boolean f, YLAdEntity e) { events.add("resume"); }
        public void onVideoComplete(String alli, boolean f, YLAdEntity e) { events.add("complete"); }
        public void onVideoError(String alli, boolean f, YLAdEntity e) { events.add("video-error"); }
    };

    /**
     * Both bottom and entity get alli "ks", and the looper is idled so callbacks posted to it run
     * before the caller asserts.
     */
    private void load(String psid) {
        bottom.alli = "ks";
        bottom.psid = psid;
        entity.alli = "ks";
        entity.pid = "p1";
        request.request(listener, bottom, entity, YLAdConstants.AdName.FEED, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void reset() {
        KsAdSDK.adCount = 1;
        KsAdSDK.loadError = null;
    }

    @Test
    public void loadedAdRendersIntoTheContainerAndReportsItsEventsInOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The container starts GONE, so the VISIBLE check below shows that onRender made it
        // visible.
        container.setVisibility(View.GONE);
        activity.setContentView(container);

        load("123");
        request.onRender(bottom, container, listener);
        View ad = container.getChildAt(0);
        assertSame(request.ksView, ad);
        assertEquals(View.VISIBLE, container.getVisibility());
        ad.performClick();
        request.onPause(bottom);
        request.onResume(bottom);
        // Idling for KsAdSDK.videoMillis lets playback run to its end, which produces the
        // "complete" event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(KsAdSDK.videoMillis));
        assertEquals(List.of("success:ks", "show", "start:ks", "click", "pause", "resume", "complete"), events);

        request.onDestroy(bottom);
        // After destroy, the ad view is removed and ksDrawAd is null, and a click on the detached
        // view adds no event.
        assertEquals(0, container.getChildCount());
        assertNull(request.ksDrawAd);
        ad.performClick();
        assertEquals("complete", events.get(events.size() - 1));
    }

    @Test
    public void failedBadAndEmptyLoadsAsWritten() {
        KsAdSDK.loadError = "no fill";
        load("123");
        // The load error is reported with code 1004 and a message built from the SDK's error code
        // and text, spacing included.
        assertEquals(List.of("error:1004:code:40003  msg:no fill"), events);

        events.clear();
        KsAdSDK.loadError = null;
        load("not-a-number");
        // A psid that is not a number is also reported through onError with code 1004, this time
        // with a configuration message.
        assertEquals(List.of("error:1004:sid 配置错误"), events);

        events.clear();
        KsAdSDK.adCount = 0;
        load("123");
        // A load that returns zero ads triggers no callback at all, neither success nor error, and
        // leaves ksDrawAd null.
        assertTrue(events.isEmpty());
        assertNull(request.ksDrawAd);
        request.onDestroy(bottom); // nothing loaded: nothing to release
    }
}
