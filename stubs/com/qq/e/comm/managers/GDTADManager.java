// Stand-in for the GDT (Tencent ads) SDK entry point: no network; loads answer with placeholder ads.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {
    /** Set by a test to make every GDT load answer "no fill". */
    public static volatile boolean noFill;
    private static final GDTADManager INSTANCE = new GDTADManager();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        return true;
    }
}
