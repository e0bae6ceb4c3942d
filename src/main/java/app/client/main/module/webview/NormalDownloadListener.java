/*
 * Turns a WebView download request into an ACTION_VIEW intent for the URL, started from the held
 * activity; the user agent, disposition, MIME type and length are not used.
 */
package app.client.main.module.webview;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.fentario.pgg.module.webview.NormalWebActivity;

/**
 * Hands a download link of the page to the system.
 */
public class NormalDownloadListener implements DownloadListener {
    public final NormalWebActivity activity;

    public NormalDownloadListener(NormalWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
