/*
 * Lazily builds one shared OkHttpClient that signs form POSTs and sets User-Agent headers, with
 * 20-second connect and read timeouts.
 */
package app.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 持有带拦截器的单例 http 客户端
 */
public class HttpClientHolder {
  public static volatile OkHttpClient client;

  /**
   * 返回单例的 okhttp 客户端
   */
  public static OkHttpClient getClient() {
    // Double-checked locking: the volatile field makes the built client visible to other threads,
    // and the lock keeps two threads from both building it.
    if (client == null) {
      synchronized (HttpClientHolder.class) {
        if (client == null) {
          client = new OkHttpClient.Builder()
            .addInterceptor(new SignatureInterceptor()) // 添加签名
            .addInterceptor(new UserAgentInterceptor())
            // Set the connection timeout
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
        }
      }
    }
    return client;
  }
}
