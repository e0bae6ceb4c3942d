/*
 * Glide view target that draws each loaded drawable into the coverImage view of the player passed
 * to the constructor.
 */
package app.image;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.fentario.pgg.player.EmptyVideoPlayer;

/**
 * Puts a loaded video cover into the player's cover image; a rebound player drops its old request.
 */
public class CoverTarget extends DrawableImageViewTarget {
    public CoverTarget(EmptyVideoPlayer player) {
        super(player.coverImage);
    }
}
