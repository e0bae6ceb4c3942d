// Stand-in for the ad download library's event reporter.
package lib.ad.download.sdk.core;

import android.util.Log;

import lib.ad.download.sdk.api.download.model.DownloadEventConfig;
import lib.ad.download.sdk.api.download.model.DownloadModel;

public class EventReporter {
    public static class Holder {
        public static final EventReporter INSTANCE = new EventReporter();
    }

    public void report(String event, DownloadModel model, DownloadEventConfig config) {
        Log.d("EventReporter", event + " " + (model == null ? "" : model.getId()));
    }
}
