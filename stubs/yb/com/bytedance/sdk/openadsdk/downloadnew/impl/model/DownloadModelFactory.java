// Stand-in for the Pangle SDK internal builder of a download model from an ad model.
package yb.com.bytedance.sdk.openadsdk.downloadnew.impl.model;

import lib.ad.download.sdk.api.download.model.DownloadModel;
import yb.com.bytedance.sdk.openadsdk.core.model.AdModel;
import yb.com.bytedance.sdk.openadsdk.downloadnew.impl.DownloadNameUtils;

public class DownloadModelFactory {
    public static Builder create(String downloadUrl, String logExtra, AdModel adModel, Object extra) {
        return new Builder(downloadUrl, logExtra, adModel);
    }

    public static class Builder {
        private final DownloadModel model = new DownloadModel();

        Builder(String downloadUrl, String logExtra, AdModel adModel) {
            model.logExtra = logExtra;
            model.downloadUrl = downloadUrl;
            if (adModel != null) {
                model.id = adModel.id;
                model.name = DownloadNameUtils.getAppName(adModel);
                if (adModel.downloadUrl != null) {
                    model.downloadUrl = adModel.downloadUrl;
                }
            }
        }

        public DownloadModel build() {
            return model;
        }
    }
}
