package app.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.Gson;

import common.util.AdHelper;
import app.core.AppContext;
import app.util.ToastHelper;

import app.http.rxadapter.RxCallAdapterFactory;

import java.util.List;

import k.o;
import k.q;
import k.r.a.g_2;

import okhttp3.OkHttpClient;

public class RetrofitFactory {
  public static <T> T createService(Class<T> clazz, Context context, String apiHost) {
    // A missing network only shows a toast; the service is still built. The toast is posted to the
    // main looper so callers on any thread can use this.
    if (!AdHelper.isNetworkConnected(context)) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          ToastHelper.showToast("网络不可用");
        }
      });
    }
    // 构建retrofit实例
    o.b_2 builder = new o.b_2();
    // 绑定请求的域名
    builder.a(apiHost);
    // 绑定okhttpclient，该client内置了一些拦截器
    OkHttpClient httpClient = HttpClientHolder.getClient();
    // Every service shares one client, with its interceptors and 20-second timeouts.
    builder.a(httpClient);

    // 添加 call adapter 工厂
    g_2 callAdapterFactory = g_2.a();
    List<k.c_2.a_2> callAdapterFactories = builder.e_4;
    q.a(callAdapterFactory, "factory == null");
    // The call adapter is added before the gson converter.
    callAdapterFactories.add(callAdapterFactory);
    // 使用 gson 解析响应
    k.s.a.a_2 converterFactory = new k.s.a.a_2(new Gson());
    List<k.e_2.a_2> converterFactories = builder.d;
    q.a(converterFactory, "factory == null");
    converterFactories.add(converterFactory);
    // Each call builds a new Retrofit instance.
    o retrofit = builder.a();
    return retrofit.a(clazz);
  }

  public static <T> T createServiceWithToast(Class<T> clazz, String apiHost) {
    // Same as createService, except it uses RxCallAdapterFactory and a plain Toast on the
    // application context.
    if (!AdHelper.isNetworkConnected(AppContext.getContext())) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          Toast.makeText(AppContext.getContext(), "网络不可用", Toast.LENGTH_SHORT).show();
        }
      });
    }
    // 构建retrofit实例
    o.b_2 builder = new o.b_2();
    // 绑定请求的域名
    builder.a(apiHost);
    // 绑定okhttpclient，该client内置了一些拦截器
    OkHttpClient httpClient = HttpClientHolder.getClient();
    builder.a(httpClient);

    // 添加 call adapter 工厂
    RxCallAdapterFactory callAdapterFactory = new RxCallAdapterFactory();
    List<k.c_2.a_2> callAdapterFactories = builder.e_4;
    q.a(callAdapterFactory, "factory == null");
    callAdapterFactories.add(callAdapterFactory);
    // 使用 gson 解析响应
    k.s.a.a_2 converterFactory = new k.s.a.a_2(new Gson());
    List<k.e_2.a_2> converterFactories = builder.d;
    q.a(converterFactory, "factory == null");
    converterFactories.add(converterFactory);
    o retrofit = builder.a();
    return retrofit.a(clazz);
  }
}
