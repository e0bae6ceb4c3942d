package app.download;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import app.model.CodeMessage;
import app.util.ApkInstaller;
import app.util.ToastHelper;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Subscribing keeps no handle, so this observer cannot dispose the download.
 * On completion the main screen gets CodeMessage(1, fileName) to check and install the file; the
 * app update (updateUrl, which carries no MD5) goes straight to the installer.
 */
public class DownloadObserver implements Observer<DownloadTask> {
  public static String updateUrl;
  private final Context context;
  private DownloadTask last;

  public DownloadObserver(Context context) {
    this.context = context;
  }

  @Override
  public void onSubscribe(Disposable d) {
  }

  @Override
  public void onNext(DownloadTask task) {
    last = task;
  }

  @Override
  public void onError(Throwable e) {
    ToastHelper.showToast(context, "文件下载错误，请重新下载");
  }

  @Override
  public void onComplete() {
    if (last != null && last.url.equals(updateUrl)) {
      ApkInstaller.install(new File(context.getExternalFilesDir("Download"), last.fileName));
    } else if (last != null) {
      EventBus.getDefault().post(new CodeMessage(1, last.fileName));
    }
  }
}
