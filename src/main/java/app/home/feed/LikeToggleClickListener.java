/*
 * Handles a tap on the like count by flipping the icon and the video's like flag together, like
 * the icon's own handler but without sending a stats event.
 */
package app.home.feed;

import android.view.View;

import com.fentario.pgg.http.bean.VideoBean;

public class LikeToggleClickListener implements View.OnClickListener {
    public final VideoFeedAdapter.VideoViewHolder holder;
    public final VideoBean video;

    public LikeToggleClickListener(VideoFeedAdapter adapter, VideoFeedAdapter.VideoViewHolder holder, VideoBean video) {
        this.holder = holder;
        this.video = video;
    }

    @Override
    public void onClick(View view) {
        holder.likeView.toggleLike();
        // Any value other than 1 is treated as not liked and becomes 1.
        if (video.like == 1) {
            video.like = 0;
        } else {
            video.like = 1;
        }
    }
}
