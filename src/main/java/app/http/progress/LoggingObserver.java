/*
 * Observer for a downloaded body that only logs: onNext writes the content length the body
 * reports, -1 when unknown, and onError logs the failure with its stack trace.
 */
package app.http.progress;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

public class LoggingObserver implements Observer<ResponseBody> {
  @Override
  public void onSubscribe(Disposable d) {
  }

  @Override
  public void onNext(ResponseBody body) {
    Log.d("LoggingObserver", "download done: " + body.contentLength());
  }

  @Override
  public void onError(Throwable e) {
    Log.e("LoggingObserver", "download failed", e);
  }

  @Override
  public void onComplete() {
  }
}
