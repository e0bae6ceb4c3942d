/*
 * Shows the single page named by the "url" intent extra in the platform WebView, with a close
 * button that ends the activity. The base activity calls initView, initData and initListener in
 * its own order. initView binds the views, initData configures the settings and loads the page,
 * then attaches the download and chrome clients, and initListener wires the close button.
 */
package com.fentario.pgg.module.webview;

import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentario.pgg.R;

import app.main.common.base.BaseActivity;
import app.client.main.module.webview.NormalChromeClient;
import app.client.main.module.webview.NormalDownloadListener;

/**
 * Webview activity to show normal page.
 */
public class NormalWebActivity extends BaseActivity {

    public ImageView closeButton;
    public TextView titleText;
    public WebView webView;
    public String url;

    @Override
    public int getLayoutId() {
        return R.layout.activity_normal_web;
    }

    @Override
    public void initView() {
        closeButton = (ImageView) findViewById(R.id.iv_web_close);
        titleText = (TextView) findViewById(R.id.tv_title);
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    public void initData() {
        // The URL comes only from the launching intent. No default is set here, so the caller must
        // supply it.
        url = getIntent().getStringExtra("url");

        WebSettings webSettings = webView.getSettings();
        // 设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        // 设置可以支持缩放（内置缩放控件是否显示）
        webSettings.setBuiltInZoomControls(true);
        // 隐藏缩放控件
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Lets page media start playing without a tap first.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // 设置此属性，可任意比例缩放。适应屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // 字体大小固定为100%
        webSettings.setTextZoom(100);

        webView.loadUrl(url);
        // The download and chrome clients are set after loadUrl, but still in the same main-thread
        // pass, before the page can report any events.
        DownloadListener downloadListener = new NormalDownloadListener(this);
        webView.setDownloadListener(downloadListener);

        WebChromeClient webChromeClient = new NormalChromeClient(this);
        webView.setWebChromeClient(webChromeClient);
    }

    @Override
    public void initListener() {
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the close button is handled, and it ends the activity whatever page is showing.
        switch (view.getId()) {
            case R.id.iv_web_close:
                finish();
                break;
        }
    }
}
