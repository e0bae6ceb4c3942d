// Stand-in for the Pangle SDK internal holder of the download client.
package yb.com.bytedance.sdk.openadsdk.downloadnew.impl;

import lib.ad.download.sdk.core.DownloadClient;
import yb.com.bytedance.sdk.openadsdk.core.GlobalContext;

public class DownloadDelegate {
    public static String downloadPath;

    public static DownloadClient getClient() {
        return DownloadClient.get(GlobalContext.getContext());
    }
}
