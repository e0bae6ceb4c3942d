/*
 * Stores three display flags from a successful response in the sp_config preferences under
 * default_tab, video_item and video_tab.
 */
package app.splash;

import android.content.Context;

import app.core.AppContext;
import app.http.BaseObserver;

import com.fentario.pgg.http.bean.ConfigShowBean;
import com.fentario.pgg.http.bean.ResponseBaseBean;

public class ShowConfigCallback extends BaseObserver {
    public ShowConfigCallback(SplashAdLoader splashAdLoader) {
    }

    @Override
    public void onSuccess(Object result) {
        ResponseBaseBean response = (ResponseBaseBean)result;
        if (response.getCode() == 0) {
            ConfigShowBean configShowBean = (ConfigShowBean)response.getData();
            // A code 0 response with no data leaves the previous flags in place.
            if (configShowBean != null) {
                int showDefaultTab = configShowBean.showdefaulttab;
                int showVideoItem = configShowBean.showvideoitem;
                int showVideoTab = configShowBean.showvideotab;
                // All three values go through one editor and one apply, so they are saved
                // together.
                AppContext.getInstance()
                        .getSharedPreferences("sp_config", Context.MODE_PRIVATE).edit()
                        .putInt("default_tab", showDefaultTab)
                        .putInt("video_item", showVideoItem)
                        .putInt("video_tab", showVideoTab)
                        .apply();
            }
        }
    }
}
