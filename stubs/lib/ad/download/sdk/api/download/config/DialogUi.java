// Stand-in for the ad download library's host dialog provider.
package lib.ad.download.sdk.api.download.config;

import lib.ad.download.sdk.api.download.dialog.DialogModel;

public interface DialogUi {
    void show(DialogModel model);
}
