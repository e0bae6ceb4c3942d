package app.network.setup;

import android.content.Context;

import app.main.core.support.NetworkConfig;

import okhttp3.OkHttpClient;

/**
 * Holds the client configuration the application sets up at start.
 */
public class NetworkSetup {
  private static volatile NetworkSetup instance;
  private NetworkConfig.OkHttpClientConfig clientConfig;
  private OkHttpClient client;

  private NetworkSetup() {
  }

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
    this.client = null;
    return this;
  }

  public synchronized OkHttpClient client() {
    if (client == null) {
      client = clientConfig == null ? new OkHttpClient() : clientConfig.build();
    }
    return client;
  }
}
