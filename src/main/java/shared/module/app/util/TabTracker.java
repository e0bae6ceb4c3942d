/*
 * Sends two custom events through MobclickAgent, each with one integer parameter: tab carries the
 * tab number and rewardVideo carries the reward type. Each call builds a fresh map.
 */
package shared.module.app.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/** Analytics of the main screen: the tab opened (1 video, 2 home, 3 profile) and reward videos shown. */
public class TabTracker {

    public static void trackTab(Context context, int tab) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("tab", tab);
        MobclickAgent.onEventObject(context, "tab", param);
    }

    public static void trackRewardShown(Context context, int type) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("type", type);
        MobclickAgent.onEventObject(context, "rewardVideo", param);
    }
}
