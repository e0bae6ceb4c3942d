/*
 * Applies the app's shared settings to an OkHttp client builder before the client is built.
 */
package app.main.core.support;

import okhttp3.OkHttpClient;

public class OkHttpConfigurator {
  /** Retries a failed connection once more, on top of the caller's timeouts. */
  public static void configure(OkHttpClient.Builder builder) {
    builder.retryOnConnectionFailure(true);
  }
}
