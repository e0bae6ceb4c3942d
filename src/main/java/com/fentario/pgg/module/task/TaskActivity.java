/*
 * Hosts a web page with a JavaScript bridge exposed as "android". While open, it takes over the
 * shared ApkDownloadHost.webView and restores the previous view on destroy if the slot still holds
 * its own. It subscribes to RewardVideoClose and forwards those events to the page's videocallback
 * only while resumed. callJs lets the bridge call a named page function with one string argument
 * on the UI thread.
 */
package com.fentario.pgg.module.task;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fentario.pgg.R;
import com.fentario.pgg.event.RewardVideoClose;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.download.apk.ApkDownloadHost;
import app.download.apk.JsBridge;
import app.download.apk.JsCallbackInvoker;
import app.download.apk.TaskChromeClient;
import app.main.common.base.BaseActivity;

/**
 * Task web page (extras url and optional title) with the page bridge; while it is in front it
 * passes reward-video results to its own page.
 */
public class TaskActivity extends BaseActivity implements JsCallbackInvoker {
    /**
     * Static, so all instances share it: it follows the latest onResume or onPause of any task
     * screen.
     */
    public static boolean isActive;
    public TextView titleView;
    public WebView webView;
    /**
     * The view ApkDownloadHost held before this screen took over, kept so nested task screens hand
     * the slot back in order.
     */
    public WebView previousHostView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_task;
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.tv_title);
        webView = findViewById(R.id.webView);
    }

    @Override
    public void initListener() {
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Must pair with the unregister in onDestroy, or the bus keeps a reference to this
        // activity.
        EventBus.getDefault().register(this);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Pins text scaling at 100%, so the page layout ignores the system font size.
        webSettings.setTextZoom(100);
        // This activity fills both constructor arguments; as the JsCallbackInvoker it gives the
        // bridge callJs.
        webView.addJavascriptInterface(new JsBridge(this, this), "android");
        webView.setWebChromeClient(new TaskChromeClient(this));
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        // Saved before being overwritten, so onDestroy can put it back.
        previousHostView = ApkDownloadHost.webView;
        ApkDownloadHost.webView = webView;
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and closes the screen only when no history is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super so ApkDownloadHost can act on the request code; resultCode and
        // data are not passed on.
        ApkDownloadHost.onActivityResult(this, requestCode);
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Restored only if the slot still points at this screen's WebView, so a view set later by
        // another screen is kept.
        if (ApkDownloadHost.webView == webView) {
            ApkDownloadHost.webView = previousHostView;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RewardVideoClose videoClose) {
        // Forwarded only while resumed and never for status 2. type and status are concatenated
        // as-is, for example videocallback(1,0).
        if (isActive && videoClose.status != 2) {
            webView.loadUrl("javascript:videocallback(" + videoClose.type + "," + videoClose.status + ")");
        }
    }

    @Override
    public void callJs(final String functionName, final String argument) {
        // Posted to the WebView because bridge calls can arrive on another thread, and loadUrl
        // must run on the UI thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                // String.valueOf turns null into "null". Backslashes are doubled before quotes are
                // escaped, so a'b becomes a\'b and a trailing backslash cannot close the quoted
                // literal.
                webView.loadUrl("javascript:" + functionName + "('" + String.valueOf(argument).replace("\\", "\\\\").replace("'", "\\'") + "')");
            }
        });
    }
}
