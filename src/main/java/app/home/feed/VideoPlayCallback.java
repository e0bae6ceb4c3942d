/*
 * Pairs a HomeFragment with the VideoBean it plays and serves as an EmptyVideoPlayer progress
 * listener; both fields are set once, in the constructor.
 */
package app.home.feed;

import com.fentario.pgg.http.bean.VideoBean;
import com.fentario.pgg.player.EmptyVideoPlayer;

public class VideoPlayCallback implements EmptyVideoPlayer.PlayProgressListener {
    public final HomeFragment host;
    public final VideoBean video;

    public VideoPlayCallback(HomeFragment host, VideoBean video) {
        this.host = host;
        this.video = video;
    }
}
