// Stand-in for the ad SDK downloader's monitor sink (the host app sets one on DownloaderSdk).
package app.download;

import org.json.JSONObject;

import app.download.model.DownloadInfo;

public interface DownloadMonitor {
    void reportEvent(DownloadInfo info, String event, JSONObject data);
}
