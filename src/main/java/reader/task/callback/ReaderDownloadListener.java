/*
 * Passes each download link from the reading page to another app as an ACTION_VIEW intent instead
 * of downloading inside the WebView.
 */
package reader.task.callback;

import android.content.Intent;
import android.net.Uri;

import com.fentario.pgg.module.task.reader.ReaderTaskActivity;
import com.tencent.smtt.sdk.DownloadListener;

/**
 * Hands a download link of the reading page to the system.
 */
public class ReaderDownloadListener implements DownloadListener {
    public final ReaderTaskActivity activity;

    public ReaderDownloadListener(ReaderTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // startActivity throws ActivityNotFoundException when no app handles the link; it is
        // caught and printed so the page stays open.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
