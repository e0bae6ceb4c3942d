// Stand-in for the ad download library's client: keeps bound models and the actions asked of it.
package lib.ad.download.sdk.core;

import android.content.Context;
import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lib.ad.download.sdk.api.download.model.DownloadModel;

public class DownloadClient {
    private static DownloadClient instance;
    public final long initTime = SystemClock.elapsedRealtime();
    public final Dispatcher dispatcher = new Dispatcher();
    private final DownloadManagerImpl manager = new DownloadManagerImpl(dispatcher);

    public static synchronized DownloadClient get(Context context) {
        if (instance == null) {
            instance = new DownloadClient();
        }
        return instance;
    }

    public Object getDownloadManager() {
        return manager;
    }

    public void bind(Context context, int hash, Object listener, DownloadModel model) {
        dispatcher.bind(context, hash, listener, model);
    }

    public void unbind(String key, int hash) {
        dispatcher.bound.remove(hash);
    }

    public void cancel(String key, boolean removeFile) {
        dispatcher.started.remove(key);
    }

    public static class Dispatcher {
        /** Bound models by the binder's hash code. */
        public final Map<Integer, DownloadModel> bound = new ConcurrentHashMap<>();
        /** Started downloads: url (or download key) to model id. */
        public final Map<String, Long> started = new ConcurrentHashMap<>();

        public void bind(Context context, int hash, Object listener, DownloadModel model) {
            if (model != null) {
                bound.put(hash, model);
            }
        }

        public void action(String url, long id, int type, Object eventConfig, Object behavior) {
            if (url != null) {
                started.put(url, id);
            }
        }
    }
}
