/*
 * Web page whose downloads are fetched with FileDownloader into the app's external downloads
 * folder instead of a browser. Progress and completion go to DownloadProgressUpdater and
 * InstallButtonUpdater on the UI thread. apkPath keeps the latest target file, so onActivityResult
 * can install it once this app is allowed to install packages.
 */
package com.fentario.pgg.module.task;

import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentario.pgg.R;
import com.fentario.pgg.widget.DownloadProgressButton;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

import app.download.apk.DownloadProgressUpdater;
import app.download.apk.InstallButtonUpdater;
import app.main.common.base.BaseActivity;
import app.util.ApkInstaller;

/**
 * Game-task web page (extra url). A download the page starts runs here, with its progress and
 * the install button in the bottom overlay.
 */
public class XianwanActivity extends BaseActivity implements DownloadListener {
    public View overlayLayout;
    public DownloadProgressButton actionButton;
    public WebView webView;
    /**
     * Path of the most recent download; it stays null until one starts, and each new download
     * replaces it.
     */
    public String apkPath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_xianwan;
    }

    @Override
    public void initView() {
        overlayLayout = findViewById(R.id.ll_download);
        actionButton = findViewById(R.id.btn_download);
        webView = findViewById(R.id.webView);
    }

    @Override
    public void initListener() {
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void initData() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setDownloadListener(this);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            finish();
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The name is derived from the URL's hash, so the same link always maps to the same file.
        apkPath = new File(dir, "xianwan_" + Math.abs(url.hashCode()) + ".apk").getPath();
        // The application context is used here so the downloader does not hold this activity.
        FileDownloader.setup(getApplicationContext());
        FileDownloader.getImpl().create(url).setPath(apkPath).setListener(new FileDownloadSampleListener() {
            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // The percentage is computed in long to avoid int overflow: 50,000,000 of
                // 200,000,000 bytes gives 25. A total of 0 or less reports 0.
                runOnUiThread(new DownloadProgressUpdater(XianwanActivity.this, totalBytes > 0 ? (int) (soFarBytes * 100L / totalBytes) : 0));
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // Posted with runOnUiThread so the button update runs on the UI thread whatever
                // thread the listener uses.
                runOnUiThread(new InstallButtonUpdater(XianwanActivity.this, apkPath));
            }
        }).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Installs only for request code 101 and only after a download has set apkPath. From
        // Android 8.0 on it also requires canRequestPackageInstalls; earlier versions skip that
        // check.
        if (requestCode == 101 && apkPath != null
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || getPackageManager().canRequestPackageInstalls())) {
            ApkInstaller.install(new File(apkPath));
        }
    }
}
