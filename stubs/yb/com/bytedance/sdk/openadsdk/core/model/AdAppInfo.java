// Stand-in for the Pangle SDK internal app info of a download ad.
package yb.com.bytedance.sdk.openadsdk.core.model;

public class AdAppInfo {
    public String appName;
    public String version;

    public String getVersion() {
        return version;
    }
}
