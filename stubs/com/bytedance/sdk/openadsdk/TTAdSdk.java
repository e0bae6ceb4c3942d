// Stand-in for the Pangle SDK entry point: no network; loads answer with placeholder ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    /** Set by a test to make every Pangle load answer "no fill". */
    public static volatile boolean noFill;
    private static final TTAdManager MANAGER = new TTAdManager();

    /**
     * Does nothing in this stub, unlike Pangle's init, which starts the SDK with the given config.
     */
    public static void init(Context context, TTAdConfig adConfig) {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
