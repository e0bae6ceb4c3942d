/*
 * Forwards a tap on a feed row's share button to the adapter's video click listener with the bound
 * video's id, doing nothing when no listener is set.
 */
package app.home.feed;

import android.view.View;

import com.fentario.pgg.http.bean.VideoBean;

public class ShareClickListener implements View.OnClickListener {
    public final VideoFeedAdapter adapter;
    public final VideoBean video;

    public ShareClickListener(VideoFeedAdapter adapter, VideoBean video) {
        this.adapter = adapter;
        this.video = video;
    }

    @Override
    public void onClick(View view) {
        VideoFeedAdapter.OnVideoClickListener listener = adapter.listener;
        if (listener != null) {
            int id = video.id;
            listener.onVideoClick(id);
        }
    }
}
