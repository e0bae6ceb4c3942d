// Stand-in for the ad download library's confirm-dialog listener: a confirm starts the download.
package lib.ad.download.sdk.core;

import lib.ad.download.sdk.api.download.model.DownloadBehavior;
import lib.ad.download.sdk.api.download.model.DownloadEventConfig;
import lib.ad.download.sdk.api.download.model.DownloadModel;

public class LandingDialogListener {
    private final DownloadManagerImpl manager;
    private final DownloadModel model;
    private final DownloadEventConfig config;
    private final DownloadBehavior behavior;

    public LandingDialogListener(DownloadManagerImpl manager, DownloadModel model, DownloadEventConfig config,
                                 DownloadBehavior behavior) {
        this.manager = manager;
        this.model = model;
        this.config = config;
        this.behavior = behavior;
    }

    public void onPositive() {
        manager.dispatcher.action(model.getDownloadUrl(), model.getId(), 2, config, behavior);
    }
}
