/*
 * Mutable holder for a download's url, total size, resume offset and file name, filled in stages
 * by DownloadManager.
 */
package app.download;

/**
 * 表示一个下载任务
 */
public class DownloadTask {
  /**
   * 要下载文件的 URL
   */
  public String url;
  /**
   * 服务器资源的总大小
   */
  public long totalSize;
  /**
   * 已下载的偏移量
   */
  public long offset;
  /**
   * 要保存到本地系统的文件名
   */
  public String fileName;

  public DownloadTask(String downloadUrl) {
    this.url = downloadUrl;
  }
}
