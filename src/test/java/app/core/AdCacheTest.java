/*
 * Collects RewardVideoEvent and RewardVideoClose posts from the default EventBus and checks which
 * one HomeFragment.showRewardVideo produces for a given first and backup ad type. The test object
 * registers before each test and unregisters after it, so it stops receiving events once the test
 * is done.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fentario.pgg.event.RewardVideoClose;
import com.fentario.pgg.event.RewardVideoEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.home.feed.HomeFragment;

/** The float video's reward video: the backup ad type plays when the first has none
 * (GDT has no reward video here); with none left, "no video". */
@RunWith(RobolectricTestRunner.class)
public class AdCacheTest {

    public final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onVideo(RewardVideoEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onClose(RewardVideoClose event) {
        events.add(event);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void backupTypePlaysThenNoVideoEndsTheChain() {
        AppContext.prepare();
        // Type 1 has no reward video, so the backup type 2 plays, and the event carries type 4 and
        // a TT ad.
        new HomeFragment().showRewardVideo("1", "2", 4);
        // Idling the main looper runs the posted work, so exactly one event is in the list when it
        // is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
        RewardVideoEvent video = (RewardVideoEvent) events.get(0);
        assertEquals(4, video.type);
        assertNotNull(video.ttRewardVideoAd);

        events.clear();
        // Backup 0 leaves nothing to try, so a close event with status 3 and the same type 4
        // arrives instead.
        new HomeFragment().showRewardVideo("1", "0", 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
        RewardVideoClose close = (RewardVideoClose) events.get(0);
        assertEquals(3, close.status);
        assertEquals(4, close.type);
    }
}
