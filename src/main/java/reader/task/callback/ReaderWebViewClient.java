/*
 * Loads web links inside the reading WebView, recording each one and resetting the per-page read
 * count.
 */
package reader.task.callback;

import com.fentario.pgg.module.task.reader.ReaderTaskActivity;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Opens article links in place and records them, so that touches on an article start the read timer.
 */
public class ReaderWebViewClient extends WebViewClient {
    public final ReaderTaskActivity activity;

    public ReaderWebViewClient(ReaderTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Only http and https links are loaded here; each one is pushed onto urlHistory and resets
        // pageReadCount to 0 for the new page.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            activity.urlHistory.push(url);
            activity.pageReadCount = 0;
            webView.loadUrl(url);
        }
        // Returns true for every link, so other schemes such as tel: are neither loaded here nor
        // opened elsewhere.
        return true;
    }
}
