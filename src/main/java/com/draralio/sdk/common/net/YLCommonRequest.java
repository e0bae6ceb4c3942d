/*
 * Singleton GET client for the SDK. requestGet builds the URL with query parameters, queues the
 * call on a shared OkHttp client, and on reply parses the body with Gson into the type the
 * callback class declares. Every outcome, success or error, is posted to the main looper, so
 * callbacks may touch views. The parse type comes from typeOf, which needs a callback class that
 * names its type argument, such as an anonymous YLICallBack<Foo>.
 */
package com.draralio.sdk.common.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The SDK's GET requests: the params go in the query, the JSON body is parsed into the callback's type
 * argument, and the callback runs on the main thread.
 */
public class YLCommonRequest {

    /**
     * Error kinds passed to onError. ERROR_NET covers a bad URL or an I/O failure, with code "-1".
     * ERROR_HTTP covers a reply whose status falls outside 200 to 299, with that status as the
     * code.
     */
    public static final int ERROR_NET = 0;
    public static final int ERROR_HTTP = 1;

    public static final YLCommonRequest request = new YLCommonRequest();

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public <T> void requestGet(String url, Map<String, String> params, final YLICallBack<T> callBack) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        // HttpUrl.parse returns null for text it cannot parse. That case is reported at once, and
        // no request is sent.
        if (httpUrl == null) {
            postError(callBack, ERROR_NET, "-1", "bad url: " + url);
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            // addQueryParameter encodes each key and value, so callers pass raw text; a null
            // params map adds nothing.
            for (Map.Entry<String, String> e : params.entrySet()) builder.addQueryParameter(e.getKey(), e.getValue());
        }
        client.newCall(new Request.Builder().url(builder.build()).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // getMessage may be null; String.valueOf turns that into the text "null".
                postError(callBack, ERROR_NET, "-1", String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read before the status check so an HTTP error carries the server's text;
                // string() also closes the body.
                String body = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    postError(callBack, ERROR_HTTP, String.valueOf(response.code()), body);
                    return;
                }
                T result = null;
                try {
                    // For example, an anonymous YLICallBack<MediaInfo> yields MediaInfo, and the
                    // JSON object's fields fill a new MediaInfo.
                    result = gson.fromJson(body, typeOf(callBack));
                } catch (RuntimeException ignored) {
                    // an unreadable body reaches the caller as a null result
                }
                // Copied into a final local so the posted Runnable can capture it.
                final T data = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(data);
                    }
                });
            }
        });
    }

    /**
     * Keeps error callbacks on the main thread, like success. This class calls only onError, never
     * onErrorWithInfo.
     */
    private void postError(final YLICallBack<?> callBack, final int type, final String code, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(type, code, msg);
            }
        });
    }

    /**
     * Takes the first type argument of the callback's generic superclass, or else of its first
     * generic interface. For example, an anonymous YLICallBack<List<String>> extends Object, so
     * its interface gives List<String>. A class with no parameterized supertype gives Object, and
     * Gson then builds maps, lists and primitives.
     */
    static Type typeOf(Object callBack) {
        Type type = callBack.getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            Type[] interfaces = callBack.getClass().getGenericInterfaces();
            type = interfaces.length > 0 ? interfaces[0] : Object.class;
        }
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
    }
}
