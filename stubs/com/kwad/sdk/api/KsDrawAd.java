// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): a loaded full-screen video (draw) ad.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public interface KsDrawAd {

    View getDrawView(Context context);

    void setAdInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }
}
