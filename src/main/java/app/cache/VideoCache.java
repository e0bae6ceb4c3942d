/*
 * Static store shared across screens: saveVideos hands a list over by reference, preloadedUrls is
 * a thread-safe set of URLs, and getProxyUrl lazily builds one caching proxy that is then reused
 * for every URL.
 */
package app.cache;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;
import com.fentario.pgg.http.bean.VideoBean;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Videos fetched on the splash screen, handed to the feed, and the one set of video URLs already
 * preloaded (filled by the splash and by the feed's preloader).
 */
public class VideoCache {

    public static List<VideoBean> videos;

    public static final Set<String> preloadedUrls = Collections.synchronizedSet(new HashSet<String>());

    private static HttpProxyCacheServer proxy;

    public static void saveVideos(List<VideoBean> list) {
        videos = list;
    }

    /** The URL to fetch a video through the local caching proxy. */
    public static synchronized String getProxyUrl(Context context, String url) {
        if (proxy == null) {
            // Built from the application context because the proxy lives in a static field and
            // outlasts any single activity.
            proxy = new HttpProxyCacheServer(context.getApplicationContext());
        }
        return proxy.getProxyUrl(url);
    }
}
