/*
 * Copies each page title the WebView reports into the title view of the task activity it was built
 * with, after the default handling has run.
 */
package app.download.apk;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.fentario.pgg.module.task.TaskActivity;

public class TaskChromeClient extends WebChromeClient {

    public final TaskActivity activity;

    public TaskChromeClient(TaskActivity taskActivity) {
        this.activity = taskActivity;
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        activity.titleView.setText(title);
    }
}
