/*
 * Saves the ad ID configuration from a successful response into the sp_splash preferences for
 * later launches to read. maxchangestep is written on every success, while the app ID set, splash
 * ad and video ad list are written as Gson JSON only when present, so a missing piece keeps
 * whatever was stored before. SplashAdLoader reads the splash ad entry back from
 * config_splash_splashad.
 */
package app.splash;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.AppContext;
import app.http.BaseObserver;

import com.google.gson.Gson;
import com.fentario.pgg.http.bean.AdIdConfigBean;
import com.fentario.pgg.http.bean.ConfigAppIdSetBean;
import com.fentario.pgg.http.bean.ConfigBean;
import com.fentario.pgg.http.bean.ConfigSplashAdBean;
import com.fentario.pgg.http.bean.ConfigVideoAdBean;
import com.fentario.pgg.http.bean.ResponseBaseBean;

import java.util.List;

public class AdConfigCallback extends BaseObserver {
    public AdConfigCallback(SplashAdLoader splashAdLoader) {
    }

    @Override
    public void onSuccess(Object result) {
        ResponseBaseBean response = (ResponseBaseBean)result;
        // Any nonzero code leaves the stored configuration untouched.
        if (response.getCode() == 0) {
            ConfigBean configBean = ((AdIdConfigBean)response.getData()).adidconfig;
            int maxchangestep = configBean.maxchangestep;
            ConfigAppIdSetBean appIdSetBean = configBean.appidset;
            ConfigSplashAdBean splashAdBean = configBean.splashAd;
            List<ConfigVideoAdBean> videoAdList = configBean.videoad;
            Gson gson = new Gson();
            SharedPreferences.Editor editor = AppContext.getInstance()
                    .getSharedPreferences("sp_splash", Context.MODE_PRIVATE).edit();
            editor.putInt("maxchangestep", maxchangestep);
            if (appIdSetBean != null) {
                editor.putString("config_splash_appidset", gson.toJson(appIdSetBean));
            }
            if (splashAdBean != null) {
                editor.putString("config_splash_splashad", gson.toJson(splashAdBean));
            }
            if (videoAdList != null && videoAdList.size() > 0) {
                editor.putString("config_splash_videoad", gson.toJson(videoAdList));
            }
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            editor.apply();
        }
    }
}
