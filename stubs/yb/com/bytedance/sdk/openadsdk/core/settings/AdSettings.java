// Stand-in for the Pangle SDK internal settings.
package yb.com.bytedance.sdk.openadsdk.core.settings;

public class AdSettings {
    public boolean sdkDownloadEnabled;

    public boolean isSdkDownloadEnabled() {
        return sdkDownloadEnabled;
    }
}
