/*
 * OkHttp interceptor that replaces each response body with a wrapper. The wrapper has the same
 * type and length, but its source counts bytes as the caller reads them and logs a running
 * read/total figure. Logging happens only during reads, so a body that is never read logs nothing.
 */
package app.http.progress;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Wraps each response body so the bytes read so far are counted against its length.
 */
public class ProgressInterceptor implements Interceptor {
  @Override
  public Response intercept(Chain chain) throws IOException {
    Response response = chain.proceed(chain.request());
    final ResponseBody body = response.body();
    // A response without a body is returned untouched.
    if (body == null) {
      return response;
    }
    final long total = body.contentLength();
    final BufferedSource source = Okio.buffer(new ForwardingSource(body.source()) {
      long read;

      @Override
      public long read(Buffer sink, long byteCount) throws IOException {
        long n = super.read(sink, byteCount);
        // -1 marks the end of the stream and is not added; reads of 8192 and then 1808 bytes on a
        // 10000-byte body log 8192/10000, then 10000/10000.
        if (n != -1) {
          read += n;
          Log.d("ProgressInterceptor", read + "/" + total);
        }
        return n;
      }
    });
    return response.newBuilder().body(new ResponseBody() {
      @Override
      public MediaType contentType() {
        return body.contentType();
      }

      @Override
      public long contentLength() {
        return total;
      }

      @Override
      public BufferedSource source() {
        return source;
      }
    }).build();
  }
}
