/*
 * Drives a landing-page download for one ad. The constructor builds a DownloadModel from the key,
 * log extra and ad, then binds it to the download client under this object's hashCode(), the same
 * id used later to unbind. handleClick either goes through an ApkDownloadUtils confirmation or
 * calls onDownloadClick directly, and the confirmation also ends in onDownloadClick. When SDK
 * download is enabled in settings, onDownloadClick dispatches through DownloadManagerImpl;
 * otherwise it passes the download key to the client's dispatcher. The status queries return
 * false, and the listener, view, activity and callback setters do nothing.
 */
package yb.com.bytedance.sdk.openadsdk.downloadnew.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import java.lang.ref.WeakReference;

import lib.ad.download.sdk.ad.download.event.ClickEventConfig;
import lib.ad.download.sdk.ad.download.model.NativeDownloadAd;
import lib.ad.download.sdk.api.download.config.DialogUi;
import lib.ad.download.sdk.api.download.dialog.DialogModel;
import lib.ad.download.sdk.api.download.model.DownloadBehavior;
import lib.ad.download.sdk.api.download.model.DownloadEventConfig;
import lib.ad.download.sdk.api.download.model.DownloadModel;
import lib.ad.download.sdk.core.DownloadManagerImpl;
import lib.ad.download.sdk.core.DownloadRecords;
import lib.ad.download.sdk.core.EventReporter;
import lib.ad.download.sdk.core.GlobalConfig;
import lib.ad.download.sdk.core.LandingDialogListener;
import lib.ad.download.sdk.core.util.DownloadUtils;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTCustomController;
import yb.com.bytedance.sdk.openadsdk.core.AdSdkManager;
import yb.com.bytedance.sdk.openadsdk.core.GlobalContext;
import yb.com.bytedance.sdk.openadsdk.core.model.AdAppInfo;
import yb.com.bytedance.sdk.openadsdk.core.model.AdModel;
import yb.com.bytedance.sdk.openadsdk.core.settings.AdSettings;
import yb.com.bytedance.sdk.openadsdk.downloadnew.core.DownloadController;
import yb.com.bytedance.sdk.openadsdk.downloadnew.impl.model.DownloadModelFactory;
import yb.com.bytedance.sdk.openadsdk.utils.ApkDownloadUtils;

/**
 * //落地页下载
 */
public class LandingDownloader implements DownloadController {

    public String downloadKey;
    /**
     * Held weakly so the controller doesn't keep an activity alive; getContext falls back to the
     * global context once it is cleared.
     */
    public WeakReference<Context> contextRef;
    public final AdModel adModel;
    public String logExtra;

    /**
     * current download Task
     */
    public DownloadModel downloadTask;

    public LandingDownloader(Context context, String downloadKey, AdModel adModel, String logExtra) {
        contextRef = new WeakReference<>(context);
        this.adModel = adModel;
        this.logExtra = logExtra;
        this.downloadKey = downloadKey;
        // The model is built before bind() because startDownload reads its id, log extra or the
        // whole model.
        downloadTask = DownloadModelFactory.create(downloadKey, logExtra, adModel, null).build();
        bind();
    }

    private Context getContext() {
        if (contextRef == null || contextRef.get() == null) {
            return GlobalContext.getContext();
        }
        return contextRef.get();
    }

    @Override
    public void release() {
        unbindDownload();
        // After release, contextRef is null, so any later getContext call returns the global
        // context.
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }
    }

    private synchronized void unbindDownload() {
        // Unbinding uses the same key and hashCode() pair as the bind paths, so it removes only
        // this controller's registration.
        DownloadDelegate.getClient().unbind(downloadKey, hashCode());
    }

    private synchronized void startDownload() {
        // The enabled path binds by the task's id and log extra through the manager; the disabled
        // path hands the whole model to the client. onResume and bind both land here, so each
        // resume binds again.
        if (isDownloadEnabled()) {
            ((DownloadManagerImpl) DownloadDelegate.getClient().getDownloadManager()).bind(
                    getContext(),
                    this.downloadTask.getId(),
                    this.downloadTask.getLogExtra(),
                    null,
                    hashCode()
            );
        } else {
            DownloadDelegate.getClient().bind(getContext(), hashCode(), null, downloadTask);
        }

    }

    //SDK广告下载开关
    private boolean isDownloadEnabled() {
        //判断是否启用sdk内置下载器
        AdSettings settings = GlobalContext.getSettings();
        // Missing settings count as disabled, which routes binds and clicks through the client
        // instead of DownloadManagerImpl.
        if (settings != null) {
            return settings.isSdkDownloadEnabled();
        }
        return false;
    }

    //落地页点击下载
    private void onDownloadClick() {
        TTCustomController controller = AdSdkManager.getInstance().getCustomController();
        if (controller != null && !controller.isCanUseWriteExternal()) {
            try {
                // When external writes are forbidden, the click continues only if the download
                // path is null or starts with the device data directory's path. For example, a
                // path under that directory proceeds and any other path returns without
                // downloading.
                String downloadPath = DownloadDelegate.downloadPath;
                String dataPath = Environment.getDataDirectory().getAbsolutePath();
                if (downloadPath == null || downloadPath.startsWith(dataPath)) {
                } else {
                    return;
                }
            } catch (Throwable e) {
                // 无法判断路径时继续下载
            }
        }


        if (isDownloadEnabled()) {
            DownloadManagerImpl manager = (DownloadManagerImpl) DownloadDelegate.getClient().getDownloadManager();
            Context context = getContext();
            DownloadModel model = this.downloadTask;
            long id = model.getId();
            // An id already registered as a stored model or native ad is acted on directly,
            // without binding again; only an unregistered model with a context and a non-empty URL
            // is bound first.
            if (DownloadRecords.ModelManager.Holder.INSTANCE.models.get(id) != null
                    || DownloadRecords.ModelManager.Holder.INSTANCE.nativeAds.get(id) != null) {
                DownloadModel storedModel = DownloadRecords.ModelManager.Holder.INSTANCE.models.get(id);
                NativeDownloadAd nativeAd = DownloadRecords.ModelManager.Holder.INSTANCE.nativeAds.get(id);
                // When only the native ad is stored, its converted model supplies the download
                // URL.
                if (storedModel == null && nativeAd != null) {
                    storedModel = nativeAd.toDownloadModel();
                }
                if (storedModel != null) {
                    if (nativeAd == null) {
                        manager.dispatcher.action(storedModel.getDownloadUrl(), id, 2, DownloadManagerImpl.getDefaultEventConfig(), DownloadManagerImpl.getDefaultBehavior());
                    } else {
                        // A native ad gets a click config built from its own tag, refer and extra,
                        // with reporting off and the detail labels, plus its own behavior instead
                        // of the defaults.
                        ClickEventConfig.Builder builder = new ClickEventConfig.Builder();
                        builder.tag = nativeAd.tag;
                        builder.refer = nativeAd.refer;
                        builder.extra = nativeAd.extra;
                        builder.reportEnabled = false;
                        builder.startLabel = "click_start_detail";
                        builder.pauseLabel = "click_pause_detail";
                        builder.continueLabel = "click_continue_detail";
                        builder.installLabel = "click_install_detail";
                        builder.storageDenyLabel = "storage_deny_detail";
                        ClickEventConfig eventConfig = builder.build();
                        manager.dispatcher.action(storedModel.getDownloadUrl(), id, 2, eventConfig, nativeAd.getBehavior());
                    }
                }
            } else if (context != null && !TextUtils.isEmpty(model.getDownloadUrl())) {
                // The bind happens before the action so the dispatcher knows this model when the
                // download starts. A null context or empty URL skips both, and the click does
                // nothing.
                manager.dispatcher.bind(context, hashCode(), null, model);
                DownloadEventConfig eventConfig = DownloadUtils.firstNonNull(new DownloadEventConfig[]{null, DownloadManagerImpl.getDefaultEventConfig()});
                DownloadBehavior behavior = DownloadUtils.firstNonNull(new DownloadBehavior[]{null, DownloadManagerImpl.getDefaultBehavior()});
                // 确认弹窗当前始终跳过，直接下载
                if (GlobalConfig.getSettings().optInt("disable_lp_dialog", 0) == 1 || true) {
                    manager.dispatcher.action(model.getDownloadUrl(), model.getId(), 2, eventConfig, behavior);
                } else {
                    model.getDownloadUrl();
                    DialogUi dialogUi = GlobalConfig.getDialogUi();
                    DialogModel.Builder dialogBuilder = new DialogModel.Builder(context);
                    dialogBuilder.title = model.getName();
                    dialogBuilder.message = "\u786e\u8ba4\u8981\u4e0b\u8f7d\u6b64\u5e94\u7528\u5417\uff1f";
                    dialogBuilder.positiveText = "\u786e\u8ba4";
                    dialogBuilder.negativeText = "\u53d6\u6d88";
                    dialogBuilder.clickListener = new LandingDialogListener(manager, model, eventConfig, behavior);
                    dialogBuilder.dialogType = 0;
                    dialogUi.show(dialogBuilder.build());
                    EventReporter.Holder.INSTANCE.report("landing_download_dialog_show", model, eventConfig);
                }
            }
        } else {
            // With SDK download disabled, the download key is passed where the URL goes, together
            // with the task id and null config and behavior.
            DownloadDelegate.getClient().dispatcher.action(downloadKey, this.downloadTask.getId(), 2, null, null);
        }
    }

    @Override
    public boolean hasStarted() {
        // These status queries return false regardless of the download's real state.
        return false;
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
        startDownload();
    }

    @Override
    public void cancel() {
        // Cancels by download key, not by task id.
        cancelDownload(0L);
    }

    @Override
    public void handleClick() {
        // Download mode 0 goes straight to onDownloadClick; any other mode, and a null ad, goes
        // through the confirmation path.
        if (isApkDownload(adModel)) {
            handleApkDownload(adModel);
        } else {
            onDownloadClick();
        }

    }

    private void handleApkDownload(AdModel adModel) {
        // A null ad reaches here because isApkDownload returns true for it, so a click on a
        // controller without an ad does nothing.
        if (adModel == null) {
            return;
        }

        String source = adModel.getSource();
        String downloadAppName = DownloadNameUtils.getAppName(adModel);
        AdAppInfo adAppInfo = adModel.getAppInfo();
        String versionStr = adAppInfo != null ? adAppInfo.getVersion() : "";

        boolean showDialog = adModel.getInteractionType() == 4;
        // Only onConfirm starts the download; both cancel callbacks leave it untouched.
        ApkDownloadUtils.showDownloadConfirm(adModel.getAdId(), source, new ApkDownloadUtils.ConfirmCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                onDownloadClick();
            }

            @Override
            public void onDownloadCancel() {

            }
        }, downloadAppName, versionStr, showDialog);

    }

    @Override
    public void bind() {
        // Binding is the same as startDownload, so calling bind and onResume both registers the
        // same id again.
        startDownload();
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
    public void onPause() {
    }

    @Override
    public void reset() {

    }

    @Override
    public boolean openApp(boolean enabled) {
        return false;
    }

    @Override
    public boolean openMarket(boolean enabled) {
        return false;
    }

    private boolean isApkDownload(AdModel adModel) {
        if (adModel == null) {
            return true;
        }
        return adModel.getDownloadMode() != 0;
    }

    public void cancelDownload(long delay) {
        DownloadDelegate.getClient().cancel(downloadKey, true);
    }

    @Override
    public void setCallback(int type, DownloadController.Callback callback) {
    }

    @Override
    public void setView(final View view) {
    }

}
