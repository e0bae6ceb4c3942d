// Stand-in for the Pangle SDK internal app-name lookup of a download ad.
package yb.com.bytedance.sdk.openadsdk.downloadnew.impl;

import yb.com.bytedance.sdk.openadsdk.core.model.AdModel;

public class DownloadNameUtils {
    public static String getAppName(AdModel adModel) {
        return adModel.appInfo != null && adModel.appInfo.appName != null ? adModel.appInfo.appName : adModel.source;
    }
}
