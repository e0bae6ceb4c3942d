/*
 * Fetches the home screen's data (coin totals, the floating video and pages of feed videos) and
 * pushes each result to the view. Each loader runs its request on the IO scheduler and observes on
 * the main thread, so every view call happens on the UI thread. Video loading is guarded by a
 * single in-flight flag that is cleared in the observer's final step. Loaded videos are wrapped as
 * type-1 items for the feed adapter. The ad and reward callbacks in this package call back into
 * dispatchAction and reach the view through the public view field.
 */
package app.home.feed;

import android.text.TextUtils;

import app.core.AppContext;
import app.download.util.AdHelper;
import app.http.BaseObserver;
import app.http.RetrofitFactory;
import app.http.api.UserApi;
import app.http.api.VideoApi;
import app.util.ToastHelper;
import com.fentario.pgg.http.bean.FloatVideoBean;
import com.fentario.pgg.http.bean.HomeCoinsBean;
import com.fentario.pgg.http.bean.ResponseBaseBean;
import com.fentario.pgg.http.bean.VideoBean;
import com.fentario.pgg.http.bean.VideoList;
import com.fentario.pgg.module.index.ItemBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FeedPresenter {

    public final IndexView view;

    private final List<ItemBean> items = new ArrayList<>();

    /**
     * True while a video list request is in flight. loadVideos and loadMore both return early
     * while it is set, so overlapping scroll events start only one request.
     */
    public boolean loading = false;

    public FeedPresenter(IndexView view) {
        this.view = view;
    }

    /**
     * A non-zero code shows the server message as a toast and leaves the view's coin display
     * untouched.
     */
    public void loadCoins() {
        UserApi userApi = RetrofitFactory.createServiceWithToast(UserApi.class, "");
        userApi.getHomeCoins("").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResponseBaseBean<HomeCoinsBean>>() {
                    @Override
                    public void onResult(ResponseBaseBean<HomeCoinsBean> bean) {
                        if (bean.getCode() == 0) {
                            HomeCoinsBean coinsBean = bean.getData();
                            view.showHomeCoins(coinsBean);
                        } else {
                            ToastHelper.showToast(bean.getMessage());
                        }
                    }
                });
    }

    /**
     * Every outcome except an unknown non-zero code updates the view. Code 0 shows the data, code
     * 101 signals login expiry and clears the float, and a transport failure also clears it.
     */
    public void loadFloatVideo() {
        UserApi userApi = RetrofitFactory.createServiceWithToast(UserApi.class, "");
        userApi.getFloatVideo("").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResponseBaseBean<FloatVideoBean>>() {
                    @Override
                    public void onResult(ResponseBaseBean<FloatVideoBean> bean) {
                        if (bean.getCode() == 0) {
                            FloatVideoBean floatVideoBean = bean.getData();
                            view.showFloatVideo(floatVideoBean);
                        } else if (bean.getCode() == 101) {
                            view.onLoginExpired();
                            view.showFloatVideo(null);
                        }
                    }

                    @Override
                    public void onMessage(String message) {
                        view.showFloatVideo(null);
                    }

                });

    }

    /**
     * Inserts a draw ad when the primary type matches. Otherwise it retries once with the fallback
     * as the primary type. That retry passes no fallback, so recursion stops after one extra call.
     */
    public final void dispatchAction(String adType, String backAdType) {
        if ("".equals(adType)) {
            view.insertDrawAd();
        } else if (!TextUtils.isEmpty(backAdType)) {
            dispatchAction(backAdType, "");
        }
    }

    public void loadVideos() {
        if (loading) {
            return;
        }
        // Set before the request is built so that a second call made before the response arrives
        // is rejected.
        loading = true;

        VideoApi videoApi = RetrofitFactory.createServiceWithToast(VideoApi.class, "");
        videoApi.getVideoList("").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResponseBaseBean<VideoList>>() {
                    @Override
                    public void onResult(ResponseBaseBean<VideoList> result) {
                        if (result != null) {
                            int code = result.getCode();
                            VideoList data = result.getData();
                            if (code == 0 && data != null) {
                                // preload every cover before the items are shown
                                for (VideoBean video : data.videos) {
                                    String videocover = video.videocover;
                                    // Warms Glide's cache with each cover so rows bound later can
                                    // show their cover without waiting on the network.
                                    AdHelper.glideWith(AppContext.getContext()).load(videocover).preload();
                                }
                                // Only the success path adds items; the other paths just ask the
                                // view to refresh.
                                addItems(data.videos);
                            } else {
                                view.onRefresh();
                            }
                        } else {
                            view.onRefresh();
                        }
                    }

                    @Override
                    public void onFinally() {
                        // Clearing the flag here lets the next loadVideos run. If this step did
                        // not run, every later load would return early. The refresh is requested
                        // on every outcome, in addition to the one requested on failure paths.
                        loading = false;
                        view.onRefresh();
                    }
                });
    }

    public void loadMore() {
        // Shares the in-flight guard, so a load-more during a running load does nothing.
        loadVideos();
    }

    /**
     * Each video becomes an item of type 1, which the adapter binds as a video row. A fresh list
     * is handed to the view each call, so the presenter keeps no copy of what it passed.
     */
    public final void addItems(List<VideoBean> videos) {
        ArrayList<ItemBean> combineData = new ArrayList<>();
        for (VideoBean video : videos) {
            ItemBean bean = new ItemBean();
            bean.type = 1;
            bean.video = video;
            combineData.add(bean);
        }
        view.showItems(combineData);
    }
}
