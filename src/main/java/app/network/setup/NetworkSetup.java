/*
 * Process-wide holder for the OkHttp client configuration, created lazily and shared by every
 * caller of with.
 */
package app.network.setup;

import android.content.Context;

import app.main.core.support.NetworkConfig;

/**
 * Holds the client configuration the application sets up at start.
 */
public class NetworkSetup {
  private static volatile NetworkSetup instance;
  private NetworkConfig.OkHttpClientConfig clientConfig;

  private NetworkSetup() {
  }

  /**
   * Double-checked lazy creation. The volatile field makes the fully built instance visible to
   * other threads, and the lock keeps a second instance from being made.
   */
  public static NetworkSetup with(Context context) {
    if (instance == null) {
      synchronized (NetworkSetup.class) {
        if (instance == null) {
          instance = new NetworkSetup();
        }
      }
    }
    return instance;
  }

  public synchronized NetworkSetup setClientConfig(NetworkConfig.OkHttpClientConfig config) {
    this.clientConfig = config;
    // Returns this so configuration calls can be chained.
    return this;
  }
}
