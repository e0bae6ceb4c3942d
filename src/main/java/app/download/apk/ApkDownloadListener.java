/*
 * Reports FileDownloader progress, completion and errors for APK downloads to a page in the shared
 * ApkDownloadHost.webView by calling JavaScript functions keyed by task id. Each call is posted to
 * the view so that loadUrl runs on the view's thread, and it is skipped when the view is null. On
 * completion the file is passed to the host for installing when currentMode is 1, and on error the
 * partly written file is deleted.
 */
package app.download.apk;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.io.File;

public class ApkDownloadListener extends FileDownloadListener {
    public final ApkDownloadHost host;
    public final int startMode;
    public final int endMode;
    public int currentMode;

    public ApkDownloadListener(final ApkDownloadHost host, final int startMode, final int endMode) {
        // currentMode starts equal to startMode, and completed() reads it to decide whether to
        // install.
        this.currentMode = startMode;
        this.host = host;
        this.startMode = startMode;
        this.endMode = endMode;
    }

    @Override
    public void warn(final BaseDownloadTask task) {
    }

    @Override
    public void progress(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
        // The division is done in double so integer division does not truncate to 0 before
        // scaling: 512 of 2048 bytes gives 0.25 * 100 = 25.
        final int percent = (int)(soFarBytes / (double)totalBytes * 100.0);
        try {
            if (ApkDownloadHost.webView != null) {
                ApkDownloadHost.webView.post(new Runnable() {
                    @Override
                    public void run() {
                        ApkDownloadHost.webView.loadUrl("javascript:downloadApkFileProcessListener(" + task.getId() + "," + percent + ")");
                    }
                });
            }
        }
        catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void started(final BaseDownloadTask task) {
    }

    @Override
    public void pending(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
    }

    @Override
    public void paused(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
    }

    @Override
    public void connected(final BaseDownloadTask task, final String etag, final boolean isContinue, final int soFarBytes, final int totalBytes) {
    }

    @Override
    public void retry(final BaseDownloadTask task, final Throwable ex, final int times, final int soFarBytes) {
    }

    @Override
    public void completed(final BaseDownloadTask task) {
        try {
            if (ApkDownloadHost.webView != null) {
                ApkDownloadHost.webView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The path is escaped because it is placed inside single quotes in the
                        // script, and the page receives both the task id and the local file path.
                        ApkDownloadHost.webView.loadUrl("javascript:downloadApkFileFinishListener(" + task.getId() + ",'" + escapeJs(task.getPath()) + "')");
                    }
                });
            }
            // Only mode 1 installs automatically; any other mode just reports completion to the
            // page.
            if (1 == this.currentMode) {
                this.host.installApk(new File(task.getPath()));
            }
        }
        catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void error(final BaseDownloadTask task, final Throwable e) {
        try {
            if (ApkDownloadHost.webView != null) {
                ApkDownloadHost.webView.post(new Runnable() {
                    @Override
                    public void run() {
                        ApkDownloadHost.webView.loadUrl("javascript:downloadApkFileErrorListener(" + task.getId() + ",'" + escapeJs(e.toString()) + "')");
                    }
                });
            }
            // Removes whatever was written, so a failed download leaves no partial APK at the task
            // path.
            final File apkFile = new File(task.getPath());
            if (apkFile.exists()) {
                apkFile.delete();
            }
        }
        catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    // Escapes text for use inside a single-quoted JavaScript string literal.
    private static String escapeJs(final String text) {
        // Backslashes are doubled before quotes are escaped, so the backslash added in front of
        // each quote is not doubled again; String.valueOf turns a null text into the word null.
        return String.valueOf(text).replace("\\", "\\\\").replace("'", "\\'");
    }
}
