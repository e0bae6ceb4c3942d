// Stand-in for the ad SDK downloader's intercepting listener (told of the intercept event).
package app.download.listener;

import app.download.model.DownloadInfo;

public interface InterceptListener extends DownloadListener {
    void onIntercept(DownloadInfo downloadInfo);
}
