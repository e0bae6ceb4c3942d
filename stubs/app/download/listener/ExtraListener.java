// Stand-in for the ad SDK downloader's listener with the async-handler event.
package app.download.listener;

import app.download.model.DownloadInfo;

public interface ExtraListener extends DownloadListener {
    void onWaitingAsyncHandler(DownloadInfo info);
}
