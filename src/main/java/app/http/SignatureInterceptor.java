/*
 * Adds signing and device fields to form-encoded POST requests; all other requests pass through
 * unchanged. The original form fields are copied into a new FormBody. Then token, versionCode,
 * channel and the other fields are appended, and the request is rebuilt with that body.
 */
package app.http;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import app.core.AppContext;
import app.util.AdIds;
import app.util.ToastHelper;
import app.util.UrlUtils;

import java.io.IOException;
import java.util.Random;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 签名拦截器
 */
public class SignatureInterceptor implements Interceptor {
  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    String method = request.method();
    if ("POST".equals(method)) {
      // 说明是post
      RequestBody body = request.body();
      if (body instanceof FormBody) {
        // 说明请求是表单形式的
        FormBody.Builder formBuilder = new FormBody.Builder();
        // Fields are copied in their encoded form, so they are not encoded twice.
        for (int i = 0; i < ((FormBody)body).size(); i++) {
          formBuilder.addEncoded(((FormBody)body).encodedName(i), ((FormBody)body).encodedValue(i));
        }
        // 开始添加签名
        long nowMillis = System.currentTimeMillis();
        long nowSeconds = nowMillis / 1000;
        String token = ToastHelper.getUserToken();
        // A null or empty user token is sent as "0".
        if (token == null || "" .equals(token)) {
          token = "0";
        }
        Random random = new Random();
        String nonce = String.valueOf(Math.abs(random.nextInt()));
        // The signature is the token, the epoch seconds and a random nonce joined by commas, for
        // example "0,100,42". It is then URL-encoded under token.
        String signature = token + "," + nowSeconds + "," + nonce;
        formBuilder.addEncoded("token", UrlUtils.encode(signature));
        // 获取版本码
        String code = "";
        PackageManager pm = null;
        try {
          pm = AppContext.getContext().getPackageManager();
          PackageInfo info = pm.getPackageInfo(AppContext.getContext().getPackageName(), 0);
          // Appending the int versionCode to "" gives its decimal text; a failed lookup sends an
          // empty value.
          code += info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
          code = "";
          e.printStackTrace();
        }
        formBuilder.addEncoded("versionCode", code);
        formBuilder.addEncoded("channel", ChannelUtils.getChannel()); // 渠道号
        String model = AppContext.getInfo(AppContext.getContext(), 1);
        // A null or empty getInfo(…, 1) result becomes "" before encoding.
        if (TextUtils.isEmpty(model)) {
          model = "";
        }
        formBuilder.addEncoded("d", UrlUtils.encode(model));
        // 放 android_id
        String androidid = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidid)) {
          androidid = "";
        }
        formBuilder.addEncoded("g", UrlUtils.encode(androidid));
        formBuilder.addEncoded("oaid", AdIds.oaid);
        formBuilder.addEncoded("hassdk", "1");
        // 编译版本号
        formBuilder.addEncoded("codeversion", String.valueOf(7));
        formBuilder.addEncoded("h", UrlUtils.encode(AppContext.getInfo(AppContext.getContext(), 5)));

        // These values and AdIds.oaid are added without UrlUtils.encode, unlike d, g and h.
        formBuilder.addEncoded("i", AppContext.getInfo(AppContext.getContext(), 3));
        formBuilder.addEncoded("j", AppContext.getInfo(AppContext.getContext(), 10));
        formBuilder.addEncoded("vest", "1");
        body = formBuilder.build();
        // Only the body is replaced; the url and headers come from the original request.
        request = request.newBuilder()
          .post(body)
          .build();
      }
    }
    return chain.proceed(request);
  }
}
