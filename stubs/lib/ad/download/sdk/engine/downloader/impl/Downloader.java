// Stand-in for the ad download library's download engine: holds the downloads it knows of.
package lib.ad.download.sdk.engine.downloader.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.download.model.DownloadInfo;

public class Downloader {
    private static final Downloader INSTANCE = new Downloader();
    public final List<DownloadInfo> downloads = new CopyOnWriteArrayList<>();

    public static Downloader getInstance(Context context) {
        return INSTANCE;
    }

    public List<DownloadInfo> getDownloadInfosByMimeType(String mimeType) {
        List<DownloadInfo> result = new ArrayList<>();
        for (DownloadInfo info : downloads) {
            if (mimeType.equals(info.mimeType)) {
                result.add(info);
            }
        }
        return result;
    }
}
