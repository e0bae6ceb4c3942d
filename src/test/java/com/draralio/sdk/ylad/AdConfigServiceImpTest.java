/*
 * Exercises AdConfigServiceImp with JSON config. The STORED string is written to the preference
 * the service reads and is applied by requestAdConfig before the network answers; the server reply
 * then decides whether the preference is kept. The third test parses STORED with Gson, passes it
 * to init, and queries slot lookup by position and channel, style lookup, app configs and mark
 * positions. sleep and adConfigRequests let a test wait on background work and count how often the
 * config endpoint was hit.
 */
package com.draralio.sdk.ylad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import com.draralio.sdk.common.util.Item;
import com.draralio.sdk.common.util.Preference;
import com.draralio.sdk.ylad.entity.AdMarkNum;
import com.draralio.sdk.ylad.entity.YLAdConfigEntity;
import com.draralio.sdk.ylad.serviceimp.AdConfigServiceImp;
import com.google.gson.Gson;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stub.backend.StandInBackend;
import testsupport.ServerRule;

/** The SDK's ad config: applied from the stored JSON, refreshed from the server, and the slots it computes. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigServiceImpTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * The four ad_list entries cover separate cases: a feed_vertical slot with no channel, an
     * entry with an empty position, a feed slot on channel 7 with mark_pos and two idConfigs for
     * one mtid (one style not numeric), and a feed slot on channel 9 with no mark_pos. mark_pos is
     * JSON held as a string inside JSON, hence the double escaping.
     */
    private static final String STORED = "{\"data\":\"x\",\"realData\":{\"feed_play\":2,\"tradeCode\":\"tc\","
            + "\"appConfigs\":[{\"id\":\"app1\"}],\"ad_list\":["
            + "{\"position\":\"feed_vertical\",\"mark_pos\":\"{\\\"1\\\":\\\"1\\\"}\"},"
            + "{\"position\":\"\",\"channel_id\":\"5\"},"
            + "{\"position\":\"feed\",\"channel_id\":\"7\",\"mark_pos\":\"{\\\"4\\\":\\\"3,8\\\",\\\"6\\\":\\\"2\\\",\\\"x\\\":\\\"1\\\",\\\"9\\\":\\\"5,6,7\\\"}\","
            + "\"idConfigs\":[{\"mtid\":\"m1\",\"style\":\"abc\"},{\"mtid\":\"m1\",\"style\":\"3\"}]},"
            + "{\"position\":\"feed\",\"channel_id\":\"9\"}]}}";

    /**
     * Gives background threads 300 ms, then runs whatever they posted to the main looper; an
     * interrupt fails the test.
     */
    private static void sleep() {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }

    private long adConfigRequests() {
        return Collections.frequency(server.paths(), "sdk/video/ad/config");
    }

    @Test
    public void requestAppliesTheStoredConfigThenClearsItWhenTheReplyCannotBeDecrypted() {
        Preference.instance().putString(Item.PREF_AD_CONFIG, STORED);
        AdConfigServiceImp service = new AdConfigServiceImp();
        service.requestAdConfig("vu1");

        // Player style and trade code come from the stored JSON synchronously, before any reply
        // arrives.
        assertEquals(2, service.getPlayerStyle());
        assertEquals("tc", service.getTradeCode());
        server.await(() -> Preference.instance().getString(Item.PREF_AD_CONFIG).isEmpty());
        StandInBackend.Request sent = server.backend().requests().get(0);
        assertEquals("android", sent.param("os"));
        assertEquals("vu1", sent.param("sid"));
        // the placeholder key is no AES key: the reply ends in the decrypt error branch, the applied config stays
        assertNotNull(service.getAdConfig("feed7"));

        // A refresh this soon after a request that got a reply sends nothing, so the count stays
        // at one. In the next test a failed request resets mLastRequestMills to 0, and a refresh
        // goes out at once.
        service.refreshAdConfig("vu1");
        sleep();
        assertEquals(1, adConfigRequests());
    }

    @Test
    public void unreadableStoredConfigIsClearedAndAFailedRequestMayBeRetriedAtOnce() {
        Preference.instance().putString(Item.PREF_AD_CONFIG, "not json");
        System.setProperty("app.api.baseUrl", server.baseUrl() + "missing/");
        AdConfigServiceImp service = new AdConfigServiceImp();
        // Unparseable stored JSON is cleared before the call returns, and an empty sid is left out
        // of the request.
        service.requestAdConfig("");
        assertEquals("", Preference.instance().getString(Item.PREF_AD_CONFIG));

        // mLastRequestMills going back to 0 after the failure is what lets the refresh below send
        // a second request.
        server.await(() -> service.mLastRequestMills == 0);
        assertNull(server.backend().requests().get(0).param("sid"));
        service.refreshAdConfig("");
        server.await(() -> Collections.frequency(server.paths(), "missing/sdk/video/ad/config") == 2);
    }

    @Test
    public void slotsPositionsAndStylesComeFromTheAppliedConfig() {
        AdConfigServiceImp service = new AdConfigServiceImp();
        assertTrue(service.init(new Gson().fromJson(STORED, YLAdConfigEntity.class)));

        // Slot keys join position and channel_id, so feed on channel 7 is found as feed7.
        assertEquals("7", service.getAdConfig("feed7").getChannel_id());
        // feed3 has no entry of its own but returns the very same object as feed7.
        assertSame(service.getAdConfig("feed7"), service.getAdConfig("feed3"));
        // draw1 matches nothing, and the empty-position entry can't be reached by its channel 5
        // alone.
        assertNull(service.getAdConfig("draw1"));
        assertNull(service.getAdConfig("5"));
        // feed_vertical, which has no idConfigs, gives 10. For feed7 the non-numeric style abc is
        // passed over and 3 is used. An mtid with no config gives -1.
        assertEquals(10, service.getStyle("feed_vertical", "m1"));
        assertEquals(3, service.getStyle("feed7", "m1"));
        assertEquals(-1, service.getStyle("feed7", "m2"));
        assertNotNull(service.getAppConfigByID("app1"));
        assertNull(service.getAppConfigByID("app2"));

        // feed7's mark_pos has keys 4, 6, x and 9; the non-numeric x is dropped, leaving 3. "3,8"
        // splits into min 3 and max 8, while the three-part "5,6,7" leaves max at 0.
        SparseArray<AdMarkNum> marks = service.getMarkPos("feed7");
        assertEquals(3, marks.size());
        assertEquals(3, marks.get(4).getMin());
        assertEquals(8, marks.get(4).getMax());
        assertEquals(0, marks.get(9).getMax());
        assertNull(marks.get(0));

        // Swapping key 4 for key 2 and running init again must rebuild the marks rather than merge
        // them: 4 is gone and 2 holds max 4.
        String changed = STORED.replace("\\\"4\\\":\\\"3,8\\\"", "\\\"2\\\":\\\"1,4\\\"");
        assertTrue(service.init(new Gson().fromJson(changed, YLAdConfigEntity.class)));
        marks = service.getMarkPos("feed7");
        assertNull(marks.get(4));
        assertEquals(4, marks.get(2).getMax());
    }
}
