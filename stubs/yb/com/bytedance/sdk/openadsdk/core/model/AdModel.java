// Stand-in for the Pangle SDK internal ad model.
package yb.com.bytedance.sdk.openadsdk.core.model;

public class AdModel {
    public long id;
    public String adId;
    public String source;
    public String downloadUrl;
    public int interactionType;
    public int downloadMode;
    public AdAppInfo appInfo;

    public String getAdId() {
        return adId;
    }

    public String getSource() {
        return source;
    }

    public AdAppInfo getAppInfo() {
        return appInfo;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public int getDownloadMode() {
        return downloadMode;
    }
}
