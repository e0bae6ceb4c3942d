// Stand-in for the ad download library's click event labels.
package lib.ad.download.sdk.ad.download.event;

import org.json.JSONObject;

import lib.ad.download.sdk.api.download.model.DownloadEventConfig;

public class ClickEventConfig implements DownloadEventConfig {
    public String tag, refer, startLabel, pauseLabel, continueLabel, installLabel, storageDenyLabel;
    public JSONObject extra;
    public boolean reportEnabled;

    public static class Builder {
        public String tag, refer, startLabel, pauseLabel, continueLabel, installLabel, storageDenyLabel;
        public JSONObject extra;
        public boolean reportEnabled;

        public ClickEventConfig build() {
            ClickEventConfig c = new ClickEventConfig();
            c.tag = tag;
            c.refer = refer;
            c.extra = extra;
            c.reportEnabled = reportEnabled;
            c.startLabel = startLabel;
            c.pauseLabel = pauseLabel;
            c.continueLabel = continueLabel;
            c.installLabel = installLabel;
            c.storageDenyLabel = storageDenyLabel;
            return c;
        }
    }
}
