/*
 * Resumable file downloads into the app's external "Download" folder, using OkHttp and RxJava.
 * fromUrl probes the server for a size and a name. resolveFileName, called through
 * DownloadPrepareFunction, picks the local file and the resume offset. fromTask returns an
 * Observable whose DownloadSource appends bytes from that offset and emits the same task after
 * each write. activeCalls holds the in-flight Call for each url while a source runs, and
 * isNotRunning reads it.
 */
package app.download;

import app.core.AppContext;
import app.util.ToastHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadManager {
  public static final AtomicReference<DownloadManager> instanceRef = new AtomicReference<>();
  /**
   * 正在下载的请求，以 url 为键
   */
  public ConcurrentHashMap<String, Call> activeCalls = new ConcurrentHashMap<>();

  /**
   * Lock-free lazy singleton: a thread that loses the compareAndSet drops its new instance and
   * loops to return the stored one.
   */
  public static DownloadManager getInstance() {
    DownloadManager result;
    do {
      result = instanceRef.get();
      if (result != null) {
        break;
      }
      result = new DownloadManager();
    } while (!instanceRef.compareAndSet(null, result));
    return result;
  }

  /**
   * url 是否未在下载
   */
  public boolean isNotRunning(String url) throws Exception {
    // A url counts as running from just before its request executes until its read ends.
    return !activeCalls.containsKey(url);
  }

  /**
   * 为下载任务设置所需的偏移量和文件名（包含文件的后缀）
   */
  public final DownloadTask resolveFileName(DownloadTask task) {
    String fullFileName = task.fileName;
    long fileSize = task.totalSize;
    File file = new File(AppContext.getContext().getExternalFilesDir("Download"), fullFileName);
    long offset = 0;
    if (file.exists()) {
      offset = file.length();
    }
    // Example with a total of 5000: an existing a.apk of 5000 bytes leads to a(1).apk, then
    // a(2).apk, until a name's length is below 5000. A partial a.apk of 1000 bytes keeps its name
    // and resumes at 1000. A size of -1 never renames and resumes at the existing length.
    int i = 1;
    // 总大小未知时不重新命名
    while (fileSize > 0 && offset >= fileSize) {
      // 重新命名
      int index = fullFileName.lastIndexOf(".");
      String name;
      if (index == -1) {
        // 不带后缀
        name = fullFileName + "(" + i + ")";
      } else {
        name = fullFileName.substring(0, index) + "(" + i + ")" + fullFileName.substring(index);
      }
      file = new File(AppContext.getContext().getExternalFilesDir("Download"), name);
      // File.length() is 0 for a missing file, so the first unused name ends the loop with offset
      // 0.
      offset = file.length();
      i++;
    }
    task.offset = offset;
    // getName() stores only the last path segment of the chosen file.
    task.fileName = file.getName();
    return task;
  }

  /**
   * 从指定的服务器上获取文件的大小，并返回包装的任务
   *
   * @param url 要下载的 url
   * @return 发出已填充 url、totalSize 和 fileName 的任务
   */
  public Observable<DownloadTask> fromUrl(String url) throws Exception {
    DownloadTask task = new DownloadTask(url);
    long resultSize = -1;
    Request request = new Request.Builder().url(url).build();
    try {
      OkHttpClient client = new OkHttpClient.Builder().build();
      // get the size of file
      Response response = client.newCall(request).execute();
      // The GET runs on the calling thread as soon as fromUrl is called, not on subscription. Only
      // the body's Content-Length is used before it is closed.
      if (response != null && response.isSuccessful()) {
        ResponseBody body = response.body();
        resultSize = body.contentLength();
        response.close();
        // A length of 0 is stored as -1, the same as an unknown size or a failed probe, so later
        // steps neither rename nor bound the Range.
        if (resultSize == 0) {
          resultSize = -1;
        }
      } else if (response != null) {
        response.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    task.totalSize = resultSize;
    task.fileName = url.substring(url.lastIndexOf("/"));
    return Observable.just(task);
  }

  /**
   * Download from a task
   *
   * @param task current task
   * @return a source that emits the task while downloading
   */
  public Observable<DownloadTask> fromTask(DownloadTask task) throws Exception {
    // Nothing is requested until the returned Observable is subscribed.
    DownloadSource source = new DownloadSource(task);
    return Observable.create(source);
  }

  public class DownloadSource implements ObservableOnSubscribe<DownloadTask> {
    public DownloadTask task;

    public DownloadSource(DownloadTask task) {
      this.task = task;
    }

    /**
     * 从 offset 处续传下载，并在每次写入后发出任务
     */
    @Override
    public void subscribe(ObservableEmitter<DownloadTask> emitter) throws Exception {
      String url = task.url;
      long startPos = task.offset;
      long endPos = task.totalSize;
      // The first emission reports the starting offset before any bytes arrive.
      emitter.onNext(task);

      // Resumes from offset up to totalSize, for example "bytes=1000-5000", or to the end
      // ("bytes=1000-") when the size is unknown.
      Request request = new Request.Builder().addHeader("RANGE", "bytes=" + startPos + "-" + (endPos > 0 ? endPos : "")).url(url).build();
      OkHttpClient client = new OkHttpClient.Builder().build();
      Call call = client.newCall(request);
      // The call is registered before execute, so isNotRunning sees the url as busy while the
      // request is pending.
      activeCalls.put(url, call);
      File file = new File(AppContext.getContext().getExternalFilesDir("Download"), task.fileName);
      InputStream is = null;
      FileOutputStream os = null;
      try {
        Response response = call.execute();
        is = response.body().byteStream();
        // An error status (e.g. 416 or 500) is reported as a failure; its body is not written.
        if (!response.isSuccessful()) {
          throw new IOException("HTTP " + response.code());
        }
        // The file is opened in append mode, so new bytes follow the offset already on disk.
        os = new FileOutputStream(file, true);
        int len;
        byte[] buffer = new byte[2048];
        while ((len = is.read(buffer)) != -1) {
          os.write(buffer, 0, len);
          startPos = startPos + len;
          task.offset = startPos;
          // The same task instance is emitted each time, with offset set to the bytes now in the
          // file.
          emitter.onNext(task);
        }
        os.flush();
      } catch (Exception e) {
        emitter.onError(new Throwable(e.getMessage()));
      } finally {
        // Runs on success and on failure, so the url stops counting as running and both streams
        // get closed.
        activeCalls.remove(url);
        ToastHelper.closeQuietly(new Closeable[]{is, os});
      }
      emitter.onComplete();
    }
  }
}
