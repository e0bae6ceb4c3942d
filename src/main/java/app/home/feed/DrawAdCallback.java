/*
 * Handles the draw-ad lookup response by passing the ad type and its fallback type to the
 * presenter.
 */
package app.home.feed;

import app.http.BaseObserver;

import com.fentario.pgg.http.bean.DrawTypeBean;
import com.fentario.pgg.http.bean.ResponseBaseBean;
import com.fentario.pgg.http.bean.VideoAdBean;

public class DrawAdCallback extends BaseObserver<ResponseBaseBean<DrawTypeBean>> {
    public final FeedPresenter presenter;

    public DrawAdCallback(FeedPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(ResponseBaseBean<DrawTypeBean> bean) {
        // Any non-zero code, a null data block or a null draw entry ends here silently, so no ad
        // is inserted.
        if (bean.getCode() == 0) {
            DrawTypeBean data = bean.getData();
            if (data != null) {
                VideoAdBean draw = data.draw;
                if (draw != null) {
                    String adType = draw.adtype;
                    String backAdType = draw.backadtype;
                    // The presenter decides between the primary and fallback type; this callback
                    // does no choosing.
                    presenter.dispatchAction(adType, backAdType);
                }
            }
        }
    }
}
