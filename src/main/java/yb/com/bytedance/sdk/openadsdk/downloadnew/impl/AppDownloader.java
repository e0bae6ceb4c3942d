/*
 * Marks a BaseDownloader as an app-package download and stores one listener for callers that hold
 * it as DownloadListenerAware.
 */
package yb.com.bytedance.sdk.openadsdk.downloadnew.impl;

import android.content.Context;

import yb.com.bytedance.sdk.openadsdk.core.model.AdModel;
import yb.com.bytedance.sdk.openadsdk.downloadnew.core.DownloadListenerAware;

/**
 * //应用包下载
 */
public class AppDownloader extends BaseDownloader implements DownloadListenerAware {

    /**
     * Setting the listener again replaces the previous one.
     */
    public DownloadListenerAware.Listener listener;

    public AppDownloader(Context context, AdModel adModel, String logExtra) {
        super(context, adModel, logExtra);
        setAppDownload(true);
    }

    @Override
    public void setListener(DownloadListenerAware.Listener listener) {
        this.listener = listener;
    }

}
