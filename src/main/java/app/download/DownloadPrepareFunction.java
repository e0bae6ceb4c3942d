/*
 * A map step that calls DownloadManager.resolveFileName, which sets the task's resume offset and a
 * free file name, then passes the same task on.
 */
package app.download;

import io.reactivex.functions.Function;

/**
 * 为下载准备 offset 和 fileName
 */
public final class DownloadPrepareFunction implements Function<DownloadTask, DownloadTask> {
  private final DownloadManager downloadManager;

  public DownloadPrepareFunction(DownloadManager downloadManager) {
    this.downloadManager = downloadManager;
  }

  @Override
  public final DownloadTask apply(DownloadTask task) {
    downloadManager.resolveFileName(task);
    return task;
  }
}
