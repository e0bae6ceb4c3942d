package app.download;

import io.reactivex.functions.Function;

/**
 * 为下载准备 offset 和 fileName
 */
public final class DownloadPrepareFunction implements Function<DownloadTask, DownloadTask> {
  private final DownloadManager loader;

  public DownloadPrepareFunction(DownloadManager downloadManager) {
    this.loader = downloadManager;
  }

  /**
   * Fills offset and fileName on the incoming task and passes the same object on.
   */
  @Override
  public final DownloadTask apply(DownloadTask v1) {
    DownloadManager downloadManager = loader;
    DownloadTask task = (DownloadTask) v1;
    downloadManager.resolveFileName(task);
    return task;
  }
}
