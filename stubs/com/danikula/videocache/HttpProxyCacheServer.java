// Stand-in for AndroidVideoCache's local caching proxy (com.danikula:videocache): no proxy runs, URLs are handed on as they are.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
