/*
 * Forwards each page title the WebView reports into the title view of the activity given at
 * construction, so that activity's titleText must exist before the first title arrives.
 */
package app.client.main.module.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.fentario.pgg.module.webview.NormalWebActivity;

/**
 * Copies the page title into the title bar of NormalWebActivity.
 */
public class NormalChromeClient extends WebChromeClient {
    public final NormalWebActivity activity;

    public NormalChromeClient(NormalWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        activity.titleText.setText(title);
    }
}
