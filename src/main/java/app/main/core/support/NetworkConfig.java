/*
 * Wraps an OkHttp client builder so it can be passed around as one configuration object.
 */
package app.main.core.support;

import okhttp3.OkHttpClient;

public class NetworkConfig {
  public static class OkHttpClientConfig {
    private final OkHttpClient.Builder builder;

    public OkHttpClientConfig(OkHttpClient.Builder builder) {
      this.builder = builder;
    }
  }
}
