/*
 * Handles the task-banner response by forwarding its show flag, image URL and page URL to the
 * presenter's view. Every failure hides the banner with a show value of 0 and empty URLs.
 */
package app.home.feed;

import app.http.BaseObserver;

import com.fentario.pgg.http.bean.FloatLockBean;
import com.fentario.pgg.http.bean.ResponseBaseBean;

public class FloatLockCallback extends BaseObserver<ResponseBaseBean<FloatLockBean>> {
    public final FeedPresenter presenter;

    public FloatLockCallback(FeedPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(ResponseBaseBean<FloatLockBean> bean) {
        // On code 0 with null data the view is not called at all, so the banner keeps whatever
        // state it had.
        if (bean.getCode() == 0) {
            FloatLockBean data = bean.getData();
            if (data != null) {
                int show = data.show;
                String imageUrl = data.coinurl;
                String pageUrl = data.url;
                presenter.view.showTaskBanner(show, imageUrl, pageUrl);
            }
        } else {
            // Any non-zero code is treated as "hide", not reported to the user.
            presenter.view.showTaskBanner(0, "", "");
        }
    }

    @Override
    public void onMessage(String msg) {
        // Transport errors hide the banner in the same way as a non-zero code.
        presenter.view.showTaskBanner(0, "", "");
    }
}
