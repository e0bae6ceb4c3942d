// Stand-in for the ad download library's download manager.
package lib.ad.download.sdk.core;

import android.content.Context;

import lib.ad.download.sdk.api.download.model.DownloadBehavior;
import lib.ad.download.sdk.api.download.model.DownloadEventConfig;
import lib.ad.download.sdk.api.download.model.DownloadModel;

public class DownloadManagerImpl {
    private static final DownloadEventConfig DEFAULT_EVENT_CONFIG = new DownloadEventConfig() {
    };
    private static final DownloadBehavior DEFAULT_BEHAVIOR = new DownloadBehavior();
    public final DownloadClient.Dispatcher dispatcher;

    DownloadManagerImpl(DownloadClient.Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public static DownloadEventConfig getDefaultEventConfig() {
        return DEFAULT_EVENT_CONFIG;
    }

    public static DownloadBehavior getDefaultBehavior() {
        return DEFAULT_BEHAVIOR;
    }

    /** Binds a model already stored under its id. */
    public void bind(Context context, long id, String logExtra, Object listener, int hash) {
        DownloadModel model = DownloadRecords.ModelManager.Holder.INSTANCE.models.get(id);
        if (model != null) {
            dispatcher.bind(context, hash, listener, model);
        }
    }
}
