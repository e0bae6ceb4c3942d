package app.download;

import f.a.l_2;
import f.a.q.b_2;

/**
 * Subscribing keeps no handle, so this observer cannot dispose the download.
 */
public class DownloadObserver implements l_2<DownloadTask> {
  @Override
  public void onSubscribe(b_2 d) {
  }
}
