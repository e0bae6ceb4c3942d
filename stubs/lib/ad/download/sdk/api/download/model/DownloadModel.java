// Stand-in for the ad download library's download model.
package lib.ad.download.sdk.api.download.model;

public class DownloadModel {
    public long id;
    public String logExtra;
    public String downloadUrl;
    public String name;

    public long getId() {
        return id;
    }

    public String getLogExtra() {
        return logExtra;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getName() {
        return name;
    }
}
