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
        if (bean.getCode() == 0) {
            FloatLockBean data = bean.getData();
            if (data != null) {
                int show = data.show;
                String coinurl = data.coinurl;
                String url = data.url;
                presenter.view.showVideoError(show, coinurl, url);
            }
        } else {
            presenter.view.showVideoError(0, "", "");
        }
    }

    @Override
    public void onMessage(String msg) {
        presenter.view.showVideoError(0, "", "");
    }
}
