package app.download.apk;

import android.app.Activity;

import e.g.a.a_2;
import e.g.a.c_2;
import e.g.a.i_2;

import java.io.File;

public class ApkDownloadListener extends i_2 {
    public final ApkDownloadHost host;
    public final int startMode;
    public final int endMode;
    public int currentMode;

    public ApkDownloadListener(final ApkDownloadHost host, final int startMode, final int endMode) {
        this.currentMode = startMode;
        this.host = host;
        this.startMode = startMode;
        this.endMode = endMode;
    }

    @Override
    public void c(final a_2 task) {
    }

    @Override
    public void c(final a_2 task, final int soFarBytes, final int totalBytes) {
        final int percent = (int)(soFarBytes / (double)totalBytes * 100.0);
        try {
            if (ApkDownloadHost.webView != null) {
                ApkDownloadHost.webView.post(new Runnable() {
                    @Override
                    public void run() {
                        ApkDownloadHost.webView.loadUrl("javascript:downloadApkFileProcessListener(" + ((c_2)task).j + "," + percent + ")");
                    }
                });
            }
        }
        catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void a(final a_2 task) {
    }

    @Override
    public void a(final a_2 task, final int soFarBytes, final int totalBytes) {
    }

    @Override
    public void b(final a_2 task, final int soFarBytes, final int totalBytes) {
    }

    @Override
    public void a(final a_2 task, final String etag, final boolean isContinue, final int soFarBytes, final int totalBytes) {
    }

    @Override
    public void a(final a_2 task, final Throwable ex, final int times, final int soFarBytes) {
    }

    @Override
    public void b(final a_2 task) {
        try {
            if (ApkDownloadHost.webView != null) {
                ApkDownloadHost.webView.post(new Runnable() {
                    @Override
                    public void run() {
                        ApkDownloadHost.webView.loadUrl("javascript:downloadApkFileFinishListener(" + ((c_2)task).j + ",'" + escapeJs(((c_2)task).f) + "')");
                    }
                });
            }
            if (1 == this.currentMode) {
                Activity activity = this.host.activity;
                this.host.installApk(new File(((c_2)task).f));
            }
        }
        catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void a(final a_2 task, final Throwable e) {
        try {
            if (ApkDownloadHost.webView != null) {
                ApkDownloadHost.webView.post(new Runnable() {
                    @Override
                    public void run() {
                        ApkDownloadHost.webView.loadUrl("javascript:downloadApkFileErrorListener(" + ((c_2)task).j + ",'" + escapeJs(e.toString()) + "')");
                    }
                });
            }
            final File fw = new File(((c_2)task).f);
            if (fw.exists()) {
                fw.delete();
            }
        }
        catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    // Escapes text for use inside a single-quoted JavaScript string literal.
    private static String escapeJs(final String text) {
        return String.valueOf(text).replace("\\", "\\\\").replace("'", "\\'");
    }
}
