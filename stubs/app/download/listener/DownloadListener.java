// Stand-in for the ad SDK downloader's listener of one download.
package app.download.listener;

import com.ss.android.socialbase.downloader.exception.BaseException;

import app.download.model.DownloadInfo;

public interface DownloadListener {
    void onPrepare(DownloadInfo info);

    void onStart(DownloadInfo info);

    void onProgress(DownloadInfo info);

    void onFirstStart(DownloadInfo info);

    void onFirstSuccess(DownloadInfo info);

    void onPause(DownloadInfo info);

    void onCanceled(DownloadInfo info);

    void onSuccessed(DownloadInfo info);

    void onRetry(DownloadInfo info, BaseException e);

    void onRetryDelay(DownloadInfo info, BaseException e);

    void onFailed(DownloadInfo info, BaseException e);
}
