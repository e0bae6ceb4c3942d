/*
 * Writes the whole body in 8 KB chunks to a new cache file named with the start time in
 * milliseconds, then logs the path, byte count and elapsed time. Try-with-resources closes both
 * streams even when a read or write throws, and the exception then leaves accept.
 */
package app.http.progress;

import android.util.Log;

import app.core.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.functions.Consumer;
import okhttp3.ResponseBody;

/**
 * Saves the downloaded stream to the cache folder and logs how long it took.
 */
public class TimingConsumer implements Consumer<ResponseBody> {
  @Override
  public void accept(ResponseBody body) throws Exception {
    long start = System.currentTimeMillis();
    File file = new File(AppContext.getContext().getCacheDir(), "download_" + start);
    long size = 0;
    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
      byte[] buf = new byte[8192];
      int n;
      while ((n = in.read(buf)) != -1) {
        out.write(buf, 0, n);
        size += n;
      }
    }
    Log.d("TimingConsumer", file + " " + size + " bytes in " + (System.currentTimeMillis() - start) + " ms");
  }
}
