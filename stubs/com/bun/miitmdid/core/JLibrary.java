// Stand-in for the MSA device-id SDK (com.bun.miitmdid): library entry, called at app start.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    static Context context;

    public static void InitEntry(Context ctx) {
        context = ctx;
    }
}
