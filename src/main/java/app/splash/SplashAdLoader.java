/*
 * Picks the splash ad position ID and hands it to the callback, or asks the callback to load again
 * after two seconds when no ID is found.
 */
package app.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.core.AppContext;

import com.google.gson.Gson;
import com.fentario.pgg.http.bean.ConfigSplashAdBean;

public class SplashAdLoader {
    public SplashLoadCallback callback;
    /**
     * Filled by VideoListCallback with the first video URL it handles; while empty, that callback
     * takes the next one.
     */
    public String cachedVideoUrl;

    public SplashAdLoader(SplashLoadCallback splashLoadCallback) {
        this.callback = splashLoadCallback;
    }

    public void loadSplash(String splashAdConfig) {  //  加载广告
        String posId = "YOUR_SPLASH_POS_ID";  /* 开屏广告位ID */
        // An empty argument falls back to the JSON last saved by AdConfigCallback.
        if (TextUtils.isEmpty(splashAdConfig)) {
            splashAdConfig = AppContext.getInstance()
                    .getSharedPreferences("sp_splash", Context.MODE_PRIVATE)
                    .getString("config_splash_splashad", "");
        }
        if (!TextUtils.isEmpty(splashAdConfig)) {
            ConfigSplashAdBean splashAdBean = new Gson().fromJson(splashAdConfig, ConfigSplashAdBean.class);
            if (splashAdBean != null) {
                // A parsed config replaces the default ID even when its ttPosId is null or empty,
                // which then takes the retry path.
                posId = splashAdBean.ttPosId;
            }
        }

        if (TextUtils.isEmpty(posId)) {
            new Handler(Looper.getMainLooper()).postDelayed(new SplashRetryTask(this), 2000L);
        } else {
            callback.showSplashAd(posId);
        }
    }
}
