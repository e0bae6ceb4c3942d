// Stand-in for the Pangle SDK internal download controller of an ad: binds, starts and cancels through the client.
package yb.com.bytedance.sdk.openadsdk.downloadnew.impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

import lib.ad.download.sdk.api.download.model.DownloadModel;
import yb.com.bytedance.sdk.openadsdk.core.model.AdModel;
import yb.com.bytedance.sdk.openadsdk.downloadnew.core.DownloadController;
import yb.com.bytedance.sdk.openadsdk.downloadnew.impl.model.DownloadModelFactory;

public class BaseDownloader implements DownloadController {
    protected final Context context;
    protected final DownloadModel model;
    public boolean appDownload;
    private boolean started;

    public BaseDownloader(Context context, AdModel adModel, String logExtra) {
        this.context = context;
        this.model = DownloadModelFactory.create(null, logExtra, adModel, null).build();
    }

    public void setAppDownload(boolean appDownload) {
        this.appDownload = appDownload;
    }

    @Override
    public void release() {
        DownloadDelegate.getClient().unbind(model.getDownloadUrl(), hashCode());
    }

    @Override
    public boolean hasStarted() {
        return started;
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public boolean isFinished() {
        return false;
    }

    @Override
    public void onResume() {
        bind();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void cancel() {
        DownloadDelegate.getClient().cancel(model.getDownloadUrl(), true);
        started = false;
    }

    @Override
    public void handleClick() {
        DownloadDelegate.getClient().dispatcher.action(model.getDownloadUrl(), model.getId(), 2, null, null);
        started = true;
    }

    @Override
    public void bind() {
        DownloadDelegate.getClient().bind(context, hashCode(), null, model);
    }

    @Override
    public void reset() {
        started = false;
    }

    @Override
    public void setActivity(Activity activity) {
    }

    @Override
    public void addDownloadListener(TTAppDownloadListener listener) {
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener, boolean enabled) {
    }

    @Override
    public boolean openApp(boolean enabled) {
        return false;
    }

    @Override
    public boolean openMarket(boolean enabled) {
        return false;
    }

    @Override
    public void setCallback(int type, Callback callback) {
    }

    @Override
    public void setView(View view) {
    }
}
