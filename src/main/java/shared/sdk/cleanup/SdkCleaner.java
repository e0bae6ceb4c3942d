/*
 * Clears the main-screen, progress-view and reward-text references held by the AdRewardHelper
 * singleton, so that static object no longer keeps a destroyed screen reachable.
 */
package shared.sdk.cleanup;

import app.reward.AdRewardHelper;

/** Drops the static references to the main screen and its views when that screen goes. */
public class SdkCleaner {

    public static void clean() {
        AdRewardHelper helper = AdRewardHelper.getInstance();
        helper.mainActivity = null;
        helper.progressView = null;
        helper.rewardText = null;
    }
}
