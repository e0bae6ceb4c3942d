/*
 * Methods exposed to page JavaScript through @JavascriptInterface; the WebView calls them off the
 * UI thread, so showRewardVideo posts its work to the UI thread before calling AdCache. Page
 * actions open activities from the held activity, and reward videos follow AdCache's fallback
 * chain. downloadApkFile stores the package name, starts a FileDownloader task whose
 * ApkDownloadListener receives this bridge, and returns the task id at once.
 */
package app.download.apk;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.os.Environment;
import android.webkit.JavascriptInterface;

import com.fentario.pgg.http.bean.ReadDataBean;
import com.fentario.pgg.module.task.XianwanActivity;
import com.fentario.pgg.module.task.reader.ReaderTaskActivity;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

import app.core.AdCache;
import app.util.ToastHelper;

/**
 * The task page's window.android: opens pages and reading tasks, plays reward videos and downloads
 * apps. Results come back to the page as videocallback and downloadApkFile*Listener calls.
 */
public class JsBridge extends ApkDownloadHost {
    public final JsCallbackInvoker invoker;

    public JsBridge(Activity activity, JsCallbackInvoker invoker) {
        super(activity);
        this.invoker = invoker;
    }

    @JavascriptInterface
    public void openUrl(String url) {
        ToastHelper.openUrl(activity, url);
    }

    @JavascriptInterface
    public void openXianwan(String url) {
        activity.startActivity(new Intent(activity, XianwanActivity.class).putExtra("url", url));
    }

    @JavascriptInterface
    public void startReaderTask(String readData) {
        Intent intent = new Intent(activity, ReaderTaskActivity.class);
        // The page passes the reading data as JSON; it is parsed into ReadDataBean and sent as the
        // "readData" extra.
        intent.putExtra("readData", new Gson().fromJson(readData, ReadDataBean.class));
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void showRewardVideo(final String adType, final String backAdType, final String coin, final String id, final int type) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdCache.showRewardVideo(activity, adType, backAdType, coin, id, type);
            }
        });
    }

    /**
     * Downloads an APK; startMode 1 installs it when done. Returns the task id the listeners report.
     */
    @JavascriptInterface
    public int downloadApkFile(String url, String packageName, int startMode, int endMode) {
        // Stored under "packageName" in sp_download, overwriting the name from any earlier
        // download.
        activity.getSharedPreferences("sp_download", Context.MODE_PRIVATE).edit().putString("packageName", packageName).apply();
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // setup runs on every download; the file goes to the app's external Downloads folder as
        // packageName plus ".apk".
        FileDownloader.setup(activity.getApplicationContext());
        BaseDownloadTask task = FileDownloader.getImpl().create(url)
                .setPath(new File(dir, packageName + ".apk").getPath())
                .setListener(new ApkDownloadListener(this, startMode, endMode));
        // start returns the task id right away; progress and completion arrive later through
        // ApkDownloadListener.
        return task.start();
    }
}
