package com.draralio.sdk.ui.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.player.ylplayer.YLPlayerConfig;
import com.draralio.sdk.player.ylplayer.callback.OnPlayerCallBack;
import com.draralio.sdk.ui.album.LittleAlbumActivity;
import com.draralio.sdk.ui.configs.CommentConfig;
import com.draralio.sdk.ui.configs.YLUIConfig;
import com.draralio.sdk.ui.configs.callback.ShareCallback;
import com.fentario.pgg.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.channel.ChannelPageFragment;
import testsupport.ServerRule;

/** The video tab: ChannelPageFragment holding the SDK feed, which plays the server's videos and reports to the player callback. */
@RunWith(RobolectricTestRunner.class)
public class ChannelFeedTest {
    @Rule
    public final ServerRule server = new ServerRule();

    private final List<String> events = new ArrayList<>();
    private FragmentActivity activity;
    private ChannelPageFragment page;

    @Before
    public void openTab() {
        YLPlayerConfig.config().registerPlayerCallBack(new OnPlayerCallBack() {
            public void onStart(String v, String cb, String r) { events.add("start:" + cb); }
            public void onPause(String v, String cb, String r) { events.add("pause:" + cb); }
            public void onResume(String v, String cb, String r) { events.add("resume:" + cb); }
            public void onComplete(String v, String cb, String r) { events.add("complete:" + cb); }
            public void onLoopComplete(String v, String cb, String r, int n) { events.add("loop:" + cb); }
            public void onStop(String v, String cb, String r) { events.add("stop:" + cb); }
            public void onError(String v, String cb, String r) { events.add("error:" + cb); }
            public void onStuckStart(String v, String cb, String r) { events.add("stuck:" + cb); }
            public void onStuckEnd(String v, String cb, String r) { events.add("unstuck:" + cb); }
        });
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page = new ChannelPageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        server.await(() -> !events.isEmpty());
    }

    @After
    public void tearDown() {
        YLPlayerConfig.config().unRegisterPlayerCallback();
    }

    @Test
    public void playsTheChannelVideosOneAfterAnotherEachWithItsOwnCallbackValue() {
        ChannelFragment feed = page.channelFragment;
        assertTrue(server.paths().contains("sdk/video/channel"));
        MediaInfo first = feed.videos.get(0);
        String firstCb = first.getId();
        assertEquals(Collections.singletonList("start:" + firstCb), events);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(first.getDuration()));

        String secondCb = feed.videos.get(1).getId();
        assertNotEquals(firstCb, secondCb);
        assertEquals(List.of("start:" + firstCb, "complete:" + firstCb, "start:" + secondCb), events);
    }

    @Test
    public void hidingTheTabPausesTheVideoAndShowingItResumes() {
        String cb = page.channelFragment.videos.get(0).getId();
        page.setUserVisibleHint(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(List.of("start:" + cb, "pause:" + cb), events);

        page.setUserVisibleHint(true);
        assertEquals("resume:" + cb, events.get(events.size() - 1));
    }

    @Test
    public void shareHandsTheCurrentVideoToTheAppAndAlbumOpensTheAlbumScreen() {
        final List<MediaInfo> shared = new ArrayList<>();
        YLUIConfig.getInstance().videoComment(CommentConfig.CommentType.DISMISS_COMMENT).registerShareCallBack(new ShareCallback() {
            @Override
            public void onShare(Context context, MediaInfo mediaInfo) {
                shared.add(mediaInfo);
            }
        });
        MediaInfo current = page.channelFragment.videos.get(0);
        activity.findViewById(R.id.sdk_share).performClick();
        assertEquals(1, shared.size());
        assertEquals("海边日落", shared.get(0).getTitle());
        assertTrue(shared.get(0).getH5_url().startsWith(server.baseUrl()));
        assertTrue(shared.get(0).getImage().startsWith(server.baseUrl()));

        activity.findViewById(R.id.sdk_album).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LittleAlbumActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(current, next.getSerializableExtra("data"));
    }
}
