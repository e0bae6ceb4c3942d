/*
 * On a response with code 0, stores the noad value from the response data under no_ad in the
 * sp_splash preferences; other codes change nothing.
 */
package app.splash;

import android.content.Context;

import app.core.AppContext;
import app.http.BaseObserver;

import com.fentario.pgg.http.bean.NoAdConfig;
import com.fentario.pgg.http.bean.ResponseBaseBean;

public class NoAdConfigCallback extends BaseObserver {
    public NoAdConfigCallback(SplashAdLoader splashAdLoader) {
    }

    @Override
    public void onSuccess(Object result) {
        ResponseBaseBean response = (ResponseBaseBean)result;
        if (response.getCode() == 0) {
            // The cast assumes the data of a code 0 response is a NoAdConfig.
            NoAdConfig noAdConfig = (NoAdConfig)response.getData();
            int noAd = noAdConfig.noad;
            AppContext.getInstance().getSharedPreferences("sp_splash", Context.MODE_PRIVATE).edit()
                    .putInt("no_ad", noAd).apply();
        }
    }
}
