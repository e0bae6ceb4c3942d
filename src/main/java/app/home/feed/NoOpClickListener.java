/*
 * Handles a tap by doing nothing, so the bound view consumes clicks without any effect.
 */
package app.home.feed;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener(VideoFeedAdapter adapter) {

    }

    @Override
    public void onClick(View view) {
    }
}
