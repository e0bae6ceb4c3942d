/*
 * Creates the three ad download controllers and decides which pending APK to offer in an install
 * dialog. showInstallDialog reads global settings and the DownloadClient init time, then scans APK
 * downloads for the newest mini-app file written since init. It compares that file with the last
 * usable entry in the install dialog manager's pending list and shows whichever file is newer. The
 * dialog's exit is routed to the caller's listener. getSdkVersion reports a version only once
 * DownloadDelegate has a client.
 */
package com.bytedance.sdk.openadsdk.downloadnew;

import android.content.Context;
import android.support.annotation.NonNull;

import java.io.File;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

import lib.ad.download.sdk.core.DownloadClient;
import lib.ad.download.sdk.core.DownloadRecords;
import lib.ad.download.sdk.core.GlobalConfig;
import lib.ad.download.sdk.core.InstallDialogs;
import lib.ad.download.sdk.core.util.DownloadUtils;
import lib.ad.download.sdk.engine.downloader.impl.Downloader;
import app.download.model.DownloadInfo;

import org.json.JSONObject;

import yb.com.bytedance.sdk.openadsdk.core.model.AdModel;
import yb.com.bytedance.sdk.openadsdk.downloadnew.core.DownloadController;
import yb.com.bytedance.sdk.openadsdk.downloadnew.core.DownloadListenerAware;
import yb.com.bytedance.sdk.openadsdk.downloadnew.core.ExitInstallListener;
import yb.com.bytedance.sdk.openadsdk.downloadnew.impl.AppDownloader;
import yb.com.bytedance.sdk.openadsdk.downloadnew.impl.BaseDownloader;
import yb.com.bytedance.sdk.openadsdk.downloadnew.impl.DownloadDelegate;
import yb.com.bytedance.sdk.openadsdk.downloadnew.impl.LandingDownloader;
import yb.com.bytedance.sdk.openadsdk.utils.LogUtils;

public class DownloadFactory {

    public static DownloadController createDownloader(Context context, AdModel adModel, String logExtra) {
        return new BaseDownloader(context, adModel, logExtra);
    }

    /**
     * The returned object is an AppDownloader, which is a BaseDownloader with app download
     * switched on, typed so callers can attach a listener.
     */
    public static DownloadListenerAware createAppDownloader(Context context, AdModel adModel, String logExtra) {
        return new AppDownloader(context, adModel, logExtra);
    }

    /**
     * The key builds the download model and is later used to unbind and cancel, so it must stay
     * the same for the controller's lifetime.
     */
    public static DownloadController createLandingDownloader(Context context, String downloadKey, AdModel adModel, String logExtra) {
        return new LandingDownloader(context, downloadKey, adModel, logExtra);
    }

    /**
     * Returns true only after manager.showDialog was called. It returns false when settings
     * disable the dialog, a dialog is already showing, or no file qualifies.
     */
    public static boolean showInstallDialog(Context context, final ExitInstallListener exitInstallListener) {
        InstallDialogs.Manager manager = InstallDialogs.Manager.getInstance();
        InstallDialogs.Manager.OnExitListener exitListener = new InstallDialogs.Manager.OnExitListener() {

            @Override
            public void onExit() {
                if (exitInstallListener != null) {
                    exitInstallListener.onExitInstall();
                }
            }
        };
        if (GlobalConfig.getSettings().optInt("disable_install_app_dialog") != 1 && !manager.dialogShowing) {
            // Files last modified before the client's init time are ignored, so only APKs written
            // since initialisation can become the mini-app candidate.
            long startTime = DownloadClient.get(context).initTime;
            int miniAppDialog = GlobalConfig.getSettings().optInt("enable_miniapp_dialog", 0);
            long lastModifiedLimit = 0L;
            DownloadInfo miniAppInfo = null;
            if (miniAppDialog != 0) {
                List<DownloadInfo> infos = Downloader.getInstance(context).getDownloadInfosByMimeType("application/vnd.android.package-archive");
                if (infos != null && !infos.isEmpty()) {
                    long latestModified = 0L;
                    for (DownloadInfo info : infos) {
                        if (info == null || DownloadUtils.isInstalled(context, info.packageName) || !DownloadUtils.fileExists(info.getTargetFilePath())) {
                            continue;
                        }
                        long lastModified = new File(info.getTargetFilePath()).lastModified();
                        if (lastModified < startTime || info.extra == null) {
                            continue;
                        }
                        try {
                            // The first match is taken while latestModified is 0, and later ones
                            // replace it only if strictly newer. For example, two files both
                            // modified at 3000 keep the earlier one. Extra JSON that fails to
                            // parse is printed and the entry is skipped.
                            if (!new JSONObject(info.extra).has("isMiniApp") || latestModified != 0L && lastModified <= latestModified) {
                                continue;
                            }
                            miniAppInfo = info;
                            latestModified = lastModified;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if (miniAppInfo == null && manager.pendingInstalls.isEmpty()) {
                return false;
            }
            // With no pending installs, the mini-app candidate is shown directly.
            if (miniAppInfo != null && manager.pendingInstalls.isEmpty()) {
                manager.showDialog(context, new DownloadRecords.InstallInfo(miniAppInfo.getId(), 0L, 0L, miniAppInfo.packageName, miniAppInfo.getTitle(), null, miniAppInfo.getTargetFilePath()), false, exitListener);
                return true;
            }
            // Without a candidate the limit stays 0, so the first usable pending entry always
            // passes the check below; the fallback at the end runs only with a non-null candidate.
            if (miniAppInfo != null) {
                lastModifiedLimit = new File(miniAppInfo.getTargetFilePath()).lastModified();
            }
            CopyOnWriteArrayList<DownloadRecords.InstallInfo> installs = manager.pendingInstalls;
            // Starts after the last element and walks backwards. The copy-on-write list iterates
            // over a snapshot, so concurrent changes don't disturb the loop.
            ListIterator<DownloadRecords.InstallInfo> listIterator = installs.listIterator(installs.size());
            while (listIterator.hasPrevious()) {
                DownloadRecords.InstallInfo installInfo = listIterator.previous();
                if (installInfo == null || DownloadUtils.isInstalled(context, installInfo.packageName) || !DownloadUtils.fileExists(installInfo.filePath)) {
                    continue;
                }
                // Only the first usable entry is compared. With the candidate at 5000, an entry at
                // 6000 is shown, but an entry at 4000 shows the candidate instead. If no entry is
                // usable, the method returns false even when a candidate exists.
                if (new File(installInfo.filePath).lastModified() >= lastModifiedLimit) {
                    manager.showDialog(context, installInfo, false, exitListener);
                    return true;
                }
                manager.showDialog(context, new DownloadRecords.InstallInfo(miniAppInfo.getId(), 0L, 0L, miniAppInfo.packageName, miniAppInfo.getTitle(), null, miniAppInfo.getTargetFilePath()), false, exitListener);
                return true;
            }
            return false;
        }
        return false;
    }

    @NonNull
    public static String getSdkVersion() {
        String version;
        try {
            // The version string is returned only when a client is registered. Otherwise the
            // thrown exception lands in the catch, which logs it and returns the fallback.
            if (DownloadDelegate.getClient() == null) {
                throw new NullPointerException();
            }
            version = "1.9.5.1";
        } catch (Exception e) {
            LogUtils.e("TTDownloadFactory", "get download sdk version error", e);
            version = "0.0.0";
        }
        return version;
    }
}
