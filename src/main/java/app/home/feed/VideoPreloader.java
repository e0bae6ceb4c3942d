/*
 * Uses a HomeFragment's item list and layout manager to show or hide a video item's cover image
 * and to start background downloads of upcoming videos. Both methods read the fragment's fields
 * directly, so they assume that items and layoutManager describe the same positions.
 */
package app.home.feed;

import android.view.View;
import android.widget.ImageView;

import app.cache.VideoCache;
import app.core.AppContext;
import app.download.util.AdHelper;
import app.model.base.MarkerInterface;
import app.util.UrlUtils;

import com.fentario.pgg.R;
import com.fentario.pgg.http.bean.VideoBean;
import com.fentario.pgg.module.index.ItemBean;
import com.fentario.pgg.player.EmptyVideoPlayer;

import java.util.List;

public class VideoPreloader implements MarkerInterface {
    public final HomeFragment fragment;

    public VideoPreloader(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * itemView is null when the position is not laid out. The bounds check must come before
     * items.get.
     */
    public void showCover(boolean visible, int position) {
        View itemView = fragment.layoutManager.findViewByPosition(position);
        // Only type 1 items hold the video_player view that is read below.
        if (itemView != null && position >= 0 && position < fragment.items.size() && 1 == fragment.items.get(position).type) {
            ImageView coverImage = ((EmptyVideoPlayer) itemView.findViewById(R.id.video_player)).coverImage;
            if (coverImage != null) {
                coverImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    public void preloadVideos(int currentIndex) {
        List<ItemBean> items = fragment.items;
        if (items != null && items.size() > 0) {
            // Checks the three positions after currentIndex. With currentIndex 5 and 7 items, only
            // index 6 qualifies, because i must stay below items.size().
            for (int i = currentIndex + 1; i < currentIndex + 4; i++) {
                if (i < items.size()) {
                    ItemBean item = items.get(i);
                    if (1 == item.type) {
                        VideoBean videoBean = item.video;
                        String url = videoBean.fileurl;
                        // When isenc is 1, the URL first passes through UrlUtils.decrypt, so the
                        // cache key and the download both use the converted URL.
                        if (1 == videoBean.isenc) {
                            url = UrlUtils.decrypt(url);
                        }
                        // The URL is recorded before the download starts, so a later call for the
                        // same or a nearby index skips it. The shared set is keyed by the plain
                        // URL, not the proxy URL.
                        if (!VideoCache.preloadedUrls.contains(url)) {
                            VideoCache.preloadedUrls.add(url);
                            AdHelper.startDownload(VideoCache.getProxyUrl(AppContext.get().getApplicationContext(), url), 153600L);
                        }
                    }
                }
            }
        }
    }
}
