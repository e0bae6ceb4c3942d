// Stand-in for the ad download library's stored native ad.
package lib.ad.download.sdk.ad.download.model;

import org.json.JSONObject;

import lib.ad.download.sdk.api.download.model.DownloadBehavior;
import lib.ad.download.sdk.api.download.model.DownloadModel;

public class NativeDownloadAd {
    public String tag, refer;
    public JSONObject extra;
    public DownloadModel model = new DownloadModel();
    public DownloadBehavior behavior = new DownloadBehavior();

    public DownloadModel toDownloadModel() {
        return model;
    }

    public DownloadBehavior getBehavior() {
        return behavior;
    }
}
