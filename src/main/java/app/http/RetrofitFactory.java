/*
 * Builds Retrofit service proxies on the shared HttpClientHolder client with Gson conversion.
 * create delegates to createServiceWithToast. The two builders differ only in the call adapter and
 * in how the offline toast is shown.
 */
package app.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.Gson;

import app.download.util.AdHelper;
import app.core.AppContext;
import app.util.ToastHelper;

import app.http.rxadapter.RxCallAdapterFactory;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {
  public static final String DEFAULT_API_HOST = "http://api.example/";
  /** When the system property app.api.baseUrl is set, every client goes to this base URL. */
  public static String resolveHost(String apiHost) {
    String override = System.getProperty("app.api.baseUrl");
    if (override != null && !override.isEmpty()) {
      return override;
    }
    return apiHost == null || apiHost.isEmpty() ? DEFAULT_API_HOST : apiHost;
  }

  public static <T> T create(Class<T> clazz, String apiHost) {
    return createServiceWithToast(clazz, apiHost);
  }

  public static <T> T createService(Class<T> clazz, Context context, String apiHost) {
    // When offline, this only posts a toast on the main thread; the service is still built and
    // returned.
    if (!AdHelper.isNetworkConnected(context)) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          ToastHelper.showToast("网络不可用");
        }
      });
    }
    // 构建retrofit实例
    Retrofit.Builder builder = new Retrofit.Builder();
    // 绑定请求的域名
    builder.baseUrl(resolveHost(apiHost));
    // 绑定okhttpclient，该client内置了一些拦截器
    OkHttpClient httpClient = HttpClientHolder.getClient();
    // Every service shares this one client, so both interceptors apply to all of their calls.
    builder.client(httpClient);

    // 添加 call adapter 工厂
    RxJava2CallAdapterFactory callAdapterFactory = RxJava2CallAdapterFactory.create();
    // Uses the library's RxJava2CallAdapterFactory, whereas createServiceWithToast uses the app's
    // own RxCallAdapterFactory.
    builder.addCallAdapterFactory(callAdapterFactory);
    // 使用 gson 解析响应
    GsonConverterFactory converterFactory = GsonConverterFactory.create(new Gson());
    builder.addConverterFactory(converterFactory);
    Retrofit retrofit = builder.build();
    return retrofit.create(clazz);
  }

  public static <T> T createServiceWithToast(Class<T> clazz, String apiHost) {
    // Uses the application context, so no caller context is needed.
    if (!AdHelper.isNetworkConnected(AppContext.getContext())) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          Toast.makeText(AppContext.getContext(), "网络不可用", Toast.LENGTH_SHORT).show();
        }
      });
    }
    // 构建retrofit实例
    Retrofit.Builder builder = new Retrofit.Builder();
    // 绑定请求的域名
    builder.baseUrl(resolveHost(apiHost));
    // 绑定okhttpclient，该client内置了一些拦截器
    OkHttpClient httpClient = HttpClientHolder.getClient();
    builder.client(httpClient);

    // 添加 call adapter 工厂
    RxCallAdapterFactory callAdapterFactory = new RxCallAdapterFactory();
    builder.addCallAdapterFactory(callAdapterFactory);
    // 使用 gson 解析响应
    GsonConverterFactory converterFactory = GsonConverterFactory.create(new Gson());
    builder.addConverterFactory(converterFactory);
    Retrofit retrofit = builder.build();
    return retrofit.create(clazz);
  }
}
