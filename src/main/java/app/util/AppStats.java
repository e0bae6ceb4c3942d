/*
 * Singleton reporter that sends each statistic event to the app API as a field map on an IO thread
 * and ignores both result and error. reportEvent and onEvent are aliases of report, so all three
 * send the same request.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

import app.http.RetrofitFactory;
import app.http.api.AppApi;
import io.reactivex.schedulers.Schedulers;

/**
 * App statistics (1 like, 2 video start, 3 video finished, 4 coin tap, 5 float video tap,
 * 7 prize dialog shown, 8 prize dialog opened), each sent once to the backend without waiting.
 */
public class AppStats {

    private static final AppStats INSTANCE = new AppStats();

    /** Type of the last reward video shown. */
    public int rewardType;

    public static AppStats getInstance() {
        return INSTANCE;
    }

    /**
     * The user id comes from the stored session and is an empty string when no one is logged in.
     */
    public void report(String type, String extra, String videoId) {
        Map<String, String> fields = new HashMap<>();
        fields.put("type", type);
        fields.put("extra", extra);
        fields.put("videoId", videoId);
        fields.put("userId", ToastHelper.getUserId());
        RetrofitFactory.create(AppApi.class, "http://api.example")
                .appStatistics(fields)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> { }, error -> { });
    }

    public void reportEvent(String type, String extra, String videoId) {
        report(type, extra, videoId);
    }

    public void onEvent(String type, String extra, String videoId) {
        report(type, extra, videoId);
    }

    public void recordRewardType(int type) {
        // Only stored here; readers use the public field.
        rewardType = type;
    }
}
