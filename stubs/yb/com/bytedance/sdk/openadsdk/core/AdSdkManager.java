// Stand-in for the Pangle SDK internal manager that holds the host's custom controller.
package yb.com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.openadsdk.TTCustomController;

public class AdSdkManager {
    private static final AdSdkManager INSTANCE = new AdSdkManager();
    public TTCustomController customController;

    public static AdSdkManager getInstance() {
        return INSTANCE;
    }

    public TTCustomController getCustomController() {
        return customController;
    }
}
