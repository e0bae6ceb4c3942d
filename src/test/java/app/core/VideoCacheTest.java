/*
 * Checks that the splash's video-list callback stores the list in VideoCache and preloads its
 * first video, and that the feed's preloader afterwards fetches only the video not yet loaded.
 * Request counts taken from the server's path log show whether a URL was fetched.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.fentario.pgg.http.bean.ResponseBaseBean;
import com.fentario.pgg.http.bean.VideoBean;
import com.fentario.pgg.http.bean.VideoList;
import com.fentario.pgg.module.index.ItemBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.cache.VideoCache;
import app.home.feed.HomeFragment;
import app.home.feed.VideoPreloader;
import app.splash.SplashAdLoader;
import app.splash.VideoListCallback;
import testsupport.ServerRule;

/** The video the splash preloads is handed to the feed and not fetched a second time by the feed's preloader. */
@RunWith(RobolectricTestRunner.class)
public class VideoCacheTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Counts how many recorded requests hit exactly this path.
     */
    private long fetches(String path) {
        return server.paths().stream().filter(path::equals).count();
    }

    @Test
    public void splashPreloadIsSharedWithFeed() {
        VideoBean video = new VideoBean();
        video.id = 41;
        // The stand-in server records every request outside media/ (these get a 404).
        video.fileurl = server.baseUrl() + "preload/v41.mp4";
        // The cover sits under media/, so it is served and never counted.
        video.videocover = server.baseUrl() + "media/c41.png";
        VideoList list = new VideoList();
        list.videos = new ArrayList<>();
        list.videos.add(video);
        ResponseBaseBean<VideoList> response = new ResponseBaseBean<>();
        response.data = list;

        new VideoListCallback(new SplashAdLoader(null)).onSuccess(response);
        // The cache holds the very same list object, not a copy.
        assertSame(list.videos, VideoCache.videos);
        // await polls because the preload runs in the background.
        server.await(() -> fetches("preload/v41.mp4") == 1);

        VideoBean next = new VideoBean();
        next.fileurl = server.baseUrl() + "preload/v42.mp4";
        HomeFragment feed = new HomeFragment();
        // Type 1 marks each item as a video; the first item holds the bean that was already
        // preloaded.
        for (VideoBean v : new VideoBean[] {video, next}) {
            ItemBean item = new ItemBean();
            item.type = 1;
            item.video = v;
            feed.items.add(item);
        }
        new VideoPreloader(feed).preloadVideos(-1);
        // Waiting for v42 first proves the preloader has run before the v41 count is checked, and
        // that count must still be 1.
        server.await(() -> fetches("preload/v42.mp4") == 1);
        assertEquals(1, fetches("preload/v41.mp4"));
    }
}
