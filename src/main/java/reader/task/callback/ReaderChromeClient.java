/*
 * Mirrors page-load progress onto the activity's progressBar, showing the bar below 100 and hiding
 * it at 100 or more.
 */
package reader.task.callback;

import android.view.View;

import com.fentario.pgg.module.task.reader.ReaderTaskActivity;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Shows the page-load progress of the reading task page and hides the bar once it is loaded.
 */
public class ReaderChromeClient extends WebChromeClient {
    public final ReaderTaskActivity activity;

    public ReaderChromeClient(ReaderTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        super.onProgressChanged(webView, progress);
        activity.progressBar.setProgress(progress);
        // Visibility is set on every change, so a new page load shows the bar again.
        activity.progressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }
}
