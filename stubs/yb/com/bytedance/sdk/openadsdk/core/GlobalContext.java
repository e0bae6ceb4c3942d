// Stand-in for the Pangle SDK internal global context and settings.
package yb.com.bytedance.sdk.openadsdk.core;

import android.content.Context;

import app.core.AppContext;
import yb.com.bytedance.sdk.openadsdk.core.settings.AdSettings;

public class GlobalContext {
    public static AdSettings settings;

    public static Context getContext() {
        return AppContext.getContext();
    }

    public static AdSettings getSettings() {
        return settings;
    }
}
