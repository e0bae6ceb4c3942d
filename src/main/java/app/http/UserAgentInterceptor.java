/*
 * Sets the WebView default user agent as the User-Agent header on every request and copies it into
 * ua and UA headers.
 */
package app.http;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.WebSettings;

import app.core.AppContext;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor {
  @Override
  public Response intercept(@NonNull Chain chain) throws IOException {
    Request request = chain.request();
    Request.Builder requestBuilder = request.newBuilder();
    // Add your User-Agent
    String userAgent = null;
    try {
      userAgent = WebSettings.getDefaultUserAgent(AppContext.getContext());
    } catch (Exception e) {
      // If WebSettings throws, the http.agent system property is used instead.
      userAgent = System.getProperty("http.agent");
    }
    // With no user agent, the request goes on unchanged.
    if (!TextUtils.isEmpty(userAgent)) {
      request = requestBuilder
        .removeHeader("User-Agent")
        .addHeader("User-Agent", userAgent)
        .addHeader("ua", userAgent)
        .addHeader("UA", userAgent).build();
    }
    return chain.proceed(request);
  }
}
