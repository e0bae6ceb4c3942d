// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api.KsAdSDK): loads plain placeholder draw ads on the main thread.
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class KsAdSDK {

    /** Ads one load hands out; 0 answers with an empty fill. */
    public static int adCount = 1;
    /** When set, a load fails with this message. */
    public static String loadError;
    /** How long the placeholder ad "video" plays. */
    public static long videoMillis = 15_000L;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final KsLoadManager MANAGER = new KsLoadManager() {
        @Override
        public void loadDrawAd(KsScene scene, final DrawAdListener listener) {
            final int count = Math.min(adCount, scene.adNum);
            final String error = loadError;
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (error != null) {
                        listener.onError(40003, error);
                        return;
                    }
                    List<KsDrawAd> ads = new ArrayList<>();
                    for (int i = 0; i < count; i++) ads.add(new PlaceholderDrawAd());
                    listener.onDrawAdLoad(ads);
                }
            });
        }
    };

    public static KsLoadManager getLoadManager() {
        return MANAGER;
    }

    /** Shows when attached and visible, plays for videoMillis, pauses while hidden, reports taps. */
    static class PlaceholderDrawAd implements KsDrawAd {
        AdInteractionListener listener;
        View view;

        @Override
        public void setAdInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public View getDrawView(Context context) {
            if (view == null) view = new AdView(context);
            return view;
        }

        /**
         * Nothing here calls onVideoPlayError, whereas the Kuaishou SDK's video view reports
         * playback failures through it.
         */
        class AdView extends TextView {
            boolean shown;
            boolean ended;
            boolean paused;
            long left = videoMillis;
            long startedAt;
            final Runnable end = new Runnable() {
                @Override
                public void run() {
                    ended = true;
                    if (listener != null) listener.onVideoPlayEnd();
                }
            };

            AdView(Context context) {
                super(context);
                setText("AD");
                setGravity(Gravity.CENTER);
                setTextColor(Color.WHITE);
                setBackgroundColor(Color.DKGRAY);
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onAdClicked();
                    }
                });
            }

            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (shown || getVisibility() != VISIBLE) return;
                shown = true;
                startedAt = SystemClock.uptimeMillis();
                if (listener != null) {
                    listener.onAdShow();
                    listener.onVideoPlayStart();
                }
                postDelayed(end, left);
            }

            @Override
            protected void onDetachedFromWindow() {
                removeCallbacks(end);
                super.onDetachedFromWindow();
            }

            @Override
            protected void onVisibilityChanged(View changedView, int visibility) {
                super.onVisibilityChanged(changedView, visibility);
                if (changedView != this || !shown || ended || listener == null) return;
                if (visibility != VISIBLE && !paused) {
                    paused = true;
                    removeCallbacks(end);
                    left -= SystemClock.uptimeMillis() - startedAt;
                    listener.onVideoPlayPause();
                } else if (visibility == VISIBLE && paused) {
                    paused = false;
                    startedAt = SystemClock.uptimeMillis();
                    listener.onVideoPlayResume();
                    postDelayed(end, Math.max(left, 0));
                }
            }
        }
    }
}
