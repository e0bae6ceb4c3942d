// Stand-in for the ad download library's records of models, native ads and finished installs.
package lib.ad.download.sdk.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lib.ad.download.sdk.ad.download.model.NativeDownloadAd;
import lib.ad.download.sdk.api.download.model.DownloadModel;

public class DownloadRecords {
    public static class InstallInfo {
        public final long id, extValue, ownerId;
        public final String packageName, title, logExtra, filePath;

        public InstallInfo(long id, long extValue, long ownerId, String packageName, String title, String logExtra,
                           String filePath) {
            this.id = id;
            this.extValue = extValue;
            this.ownerId = ownerId;
            this.packageName = packageName;
            this.title = title;
            this.logExtra = logExtra;
            this.filePath = filePath;
        }
    }

    public static class ModelManager {
        public final Map<Long, DownloadModel> models = new ConcurrentHashMap<>();
        public final Map<Long, NativeDownloadAd> nativeAds = new ConcurrentHashMap<>();

        public static class Holder {
            public static final ModelManager INSTANCE = new ModelManager();
        }
    }
}
