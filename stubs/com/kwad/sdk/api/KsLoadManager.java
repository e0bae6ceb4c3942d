// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): the ad loader interface.
package com.kwad.sdk.api;

import java.util.List;

public interface KsLoadManager {

    void loadDrawAd(KsScene scene, DrawAdListener listener);

    interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> list);
    }
}
