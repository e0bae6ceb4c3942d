// Stand-in for the ad download library's global settings and host dialog.
package lib.ad.download.sdk.core;

import org.json.JSONObject;

import lib.ad.download.sdk.api.download.config.DialogUi;

public class GlobalConfig {
    public static JSONObject settings = new JSONObject();
    public static DialogUi dialogUi;

    public static JSONObject getSettings() {
        return settings;
    }

    public static DialogUi getDialogUi() {
        return dialogUi;
    }
}
