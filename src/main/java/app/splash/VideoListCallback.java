/*
 * Handles a video list response: preloads every cover image, starts a background download for one
 * video URL and saves the whole list to VideoCache. The chosen URL is kept in the shared
 * SplashAdLoader's cachedVideoUrl, and VideoCache.preloadedUrls keeps the same URL from being
 * downloaded twice.
 */
package app.splash;

import android.text.TextUtils;

import app.core.AppContext;
import app.cache.VideoCache;
import app.http.BaseObserver;
import app.util.UrlUtils;
import app.download.util.AdHelper;

import com.fentario.pgg.http.bean.ResponseBaseBean;
import com.fentario.pgg.http.bean.VideoBean;
import com.fentario.pgg.http.bean.VideoList;

import java.util.List;

public class VideoListCallback extends BaseObserver {

    public final SplashAdLoader loader;

    public VideoListCallback(SplashAdLoader splashAdLoader) {
        this.loader = splashAdLoader;
    }

    @Override
    public void onSuccess(Object result) {
        ResponseBaseBean response = (ResponseBaseBean) result;
        // Only a response with code 0 is processed and its videos are saved.
        if (response != null && response.getCode() == 0) {
            VideoList videoList = (VideoList) response.getData();
            List<VideoBean> videos = videoList.videos;
            for (VideoBean video : videos) {
                String videoCover = video.videocover;
                String fileUrl = video.fileurl;
                int isEnc = video.isenc;
                // Covers are preloaded for every video, not only the first.
                AdHelper.glideWith(AppContext.getInstance()).load(videoCover).preload();
                // 只处理第一个视频地址
                if (TextUtils.isEmpty(loader.cachedVideoUrl)) {
                    // An isenc of 1 means fileurl must go through UrlUtils.decrypt before use.
                    if (isEnc == 1) {
                        fileUrl = UrlUtils.decrypt(fileUrl);
                    }
                    loader.cachedVideoUrl = fileUrl;
                    // A URL already preloaded, even by an earlier response, is recorded but not
                    // fetched again.
                    if (VideoCache.preloadedUrls.contains(fileUrl)) {
                        continue;
                    }
                    VideoCache.preloadedUrls.add(fileUrl);
                    AdHelper.startDownload(VideoCache.getProxyUrl(AppContext.getInstance().getApplicationContext(), fileUrl), 20971520L);
                }
            }
            VideoCache.saveVideos(videos);
        }
    }
}
