/*
 * Runs the home screen: a paged feed of videos with draw ads spliced into it, up to five coin
 * bubbles, a floating reward-video ball, a task banner and login prompts. FeedPresenter is built
 * with this fragment as its IndexView and reports results back through the show*, insertDrawAd,
 * onRefresh and onLoginExpired methods. Those methods update the shared items list and the views.
 * initListener and initData use the views and adapter that initView creates, so initView has to
 * run first. selectPage starts playback on a newly shown page and can request a draw ad for the
 * current group of five items.
 */
package app.home.feed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.umeng.analytics.MobclickAgent;
import com.fentario.pgg.R;
import com.fentario.pgg.event.LoginEvent;
import com.fentario.pgg.http.bean.FloatVideoBean;
import com.fentario.pgg.http.bean.HomeCoin;
import com.fentario.pgg.http.bean.HomeCoinsBean;
import com.fentario.pgg.http.bean.RewardBean;
import com.fentario.pgg.http.bean.VideoBean;
import com.fentario.pgg.module.index.ItemBean;
import com.fentario.pgg.module.index.manager.ViewPagerLayoutManager;
import com.fentario.pgg.module.login.WxLoginActivity;
import com.fentario.pgg.module.main.FloatProgressView;
import com.fentario.pgg.module.main.FloatVideoView;
import com.fentario.pgg.module.task.TaskActivity;
import com.fentario.pgg.player.EmptyVideoPlayer;

import app.ui.base.BaseFragment;
import app.video.comment.CommentDialog;
import app.model.StatusCode;
import app.http.RetrofitFactory;
import app.http.api.RewardApi;
import app.http.api.UserApi;
import app.download.util.AdHelper;
import app.ui.reward.FloatVideoCountDownTimer;
import app.util.ToastHelper;
import app.util.AppStats;
import app.core.AppContext;
import app.core.AdCache;
import app.cache.VideoCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements IndexView {
    public RecyclerView recyclerView;
    public VideoFeedAdapter adapter;
    public ViewPagerLayoutManager layoutManager;
    public EmptyVideoPlayer videoPlayer;

    /**
     * Index in items of the page treated as current; it is read when resuming playback, by the
     * ad-slot arithmetic and as the key into progressCache.
     */
    public int currentPosition = 0;
    /**
     * Read once in initData; when true, selectPage never requests a draw ad.
     */
    public boolean noAds;
    public FeedPresenter presenter;

    public FloatProgressView progressView;
    /**
     * Becomes the maximum of progressView in initView, so progress values are on a 0..15 scale.
     */
    public int maxProgress = 15;

    /**
     * The same list object is handed to the adapter in initView, so every add here must be
     * followed by a matching notify call on the adapter.
     */
    public List<ItemBean> items = new ArrayList<>();
    /**
     * Maps a feed position to a draw ad's duration. Only the first positive duration seen for a
     * position is kept.
     */
    public SparseIntArray progressCache = new SparseIntArray();

    public ProgressBar loadingBar;
    /**
     * Read once in initData. Coins and the float video are loaded only when it is 1; otherwise
     * those views stay hidden.
     */
    public int userState;
    public TextView tipView;

    public FloatVideoView floatVideoView;

    public TextView coinView1;
    public TextView coinView2;
    public TextView coinView3;
    public TextView coinView4;
    public TextView coinView5;

    public ImageView taskBanner;
    /**
     * Set only by showTaskBanner when the banner is shown; while it is empty, banner taps do
     * nothing.
     */
    public String taskUrl;

    /**
     * Server list behind the coin bubbles; index i belongs to coinView(i+1), which is what
     * claimCoin and showReward rely on.
     */
    public List<HomeCoin> homeCoins;
    /**
     * Time of the last accepted coin tap, used by claimCoin for its two-second throttle.
     */
    public long lastCoinClickTime;

    /**
     * Ad playback position last counted in onProgressUpdate; selectPage reseeds it whenever an ad
     * page is selected.
     */
    public long lastReportedProgress;

    @Override
    public int getLayoutId() {
        return R.layout.home_fragment;
    }

    @Override
    public void init() {
        // Pairs with the unregister in onDestroy; without it, onMessageEvent never receives
        // LoginEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initListener() {
        // A tap on a video opens a CommentDialog whose only argument is that video's id under the
        // "videoId" key.
        adapter.setOnVideoClickListener(new VideoFeedAdapter.OnVideoClickListener() {
            @Override
            public void onVideoClick(int videoId) {
                CommentDialog commentDialog = new CommentDialog();
                Bundle bundle = new Bundle();
                bundle.putInt("videoId", videoId);
                commentDialog.setArguments(bundle);
                commentDialog.show(HomeFragment.this.getFragmentManager(), "");
            }
        });
        coinView1.setOnClickListener(this);
        coinView2.setOnClickListener(this);
        coinView3.setOnClickListener(this);
        coinView4.setOnClickListener(this);
        coinView5.setOnClickListener(this);
        progressView.setOnClickListener(this);
        // Unlike the other views, the float ball gets its own listener object holding a reference
        // to this fragment.
        floatVideoView.setOnFloatClickListener(new FloatVideoCallback(this));
        taskBanner.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The loading bar stays visible until showItems or onRefresh hides it.
        noAds = ToastHelper.isNoAds();
        loadingBar.setVisibility(View.VISIBLE);
        // The presenter has to exist before either load call below and before any callback that
        // uses it.
        presenter = new FeedPresenter(this);
        // Videos already in VideoCache are reused instead of fetched again, so returning to this
        // screen skips a network load.
        if (VideoCache.videos != null && VideoCache.videos.size() > 0) {
            presenter.addItems(VideoCache.videos);
        } else {
            presenter.loadVideos();
        }
        userState = ToastHelper.getUserState();
        if (userState == 1) {
            presenter.loadCoins();
        } else {
            floatVideoView.setVisibility(View.GONE);
            coinView1.setVisibility(View.GONE);
            coinView2.setVisibility(View.GONE);
            coinView3.setVisibility(View.GONE);
            coinView4.setVisibility(View.GONE);
            coinView5.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView(View view) {
        loadingBar = view.findViewById(R.id.loading_bar);
        coinView1 = view.findViewById(R.id.coin_view1);
        coinView2 = view.findViewById(R.id.coin_view2);
        coinView3 = view.findViewById(R.id.coin_view3);
        coinView4 = view.findViewById(R.id.coin_view4);
        coinView5 = view.findViewById(R.id.coin_view5);

        taskBanner = view.findViewById(R.id.task_banner);
        floatVideoView = view.findViewById(R.id.float_video_view);

        recyclerView = view.findViewById(R.id.recycler_view);
        adapter = new VideoFeedAdapter();
        // Keeps up to four detached item views in the cache, so nearby pages are not rebound while
        // swiping back and forth.
        recyclerView.setItemViewCacheSize(4);
        recyclerView.setAdapter(adapter);
        // Sharing the list means showItems and insertDrawAd change the adapter's data directly.
        adapter.items = items;
        adapter.notifyDataSetChanged();
        layoutManager = new ViewPagerLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Page-change callbacks from the layout manager go to VideoPreloader, which holds this
        // fragment.
        layoutManager.setOnViewPagerListener(new VideoPreloader(this));

        progressView = view.findViewById(R.id.progress_view);
        progressView.setMax(maxProgress);
        progressView.setProgress(0);
        tipView = view.findViewById(R.id.tip_view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.progress_view:
                // The progress view does nothing for a logged-in user; it only serves as a login
                // prompt.
                if (!ToastHelper.isLogin()) {
                    openLogin();
                }
                break;
            // Each bubble passes its zero-based slot to claimCoin. Logged-out taps open the login
            // screen instead.
            case R.id.coin_view1:
                if (ToastHelper.isLogin()) {
                    claimCoin(0);
                } else {
                    openLogin();
                }
                break;
            case R.id.coin_view2:
                if (ToastHelper.isLogin()) {
                    claimCoin(1);
                } else {
                    openLogin();
                }
                break;
            case R.id.coin_view3:
                if (ToastHelper.isLogin()) {
                    claimCoin(2);
                } else {
                    openLogin();
                }
                break;
            case R.id.coin_view4:
                if (ToastHelper.isLogin()) {
                    claimCoin(3);
                } else {
                    openLogin();
                }
                break;
            case R.id.coin_view5:
                if (ToastHelper.isLogin()) {
                    claimCoin(4);
                } else {
                    openLogin();
                }
                break;
            case R.id.task_banner:
                if (!TextUtils.isEmpty(taskUrl)) {
                    Intent intent = new Intent(getSafeContext(), TaskActivity.class);
                    // The empty-string concatenation turns the URL into a String extra.
                    intent.putExtra("url", taskUrl + "");
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent loginEvent) {
        // Uses the userState read in initData, so a user who was not in state 1 at that time gets
        // no coin reload on login.
        if (userState == 1) {
            presenter.loadCoins();
        }
    }

    @Override
    public void showItems(List<ItemBean> itemBeans) {
        loadingBar.setVisibility(View.GONE);
        // On the first batch, the whole list is redrawn. On later batches, only the new range is
        // announced: with 10 items and 5 arriving, notifyItemRangeInserted(10, 5) is called.
        int allSize = items.size();
        if (allSize > 0) {
            items.addAll(itemBeans);
            adapter.notifyItemRangeInserted(allSize, itemBeans.size());
        } else {
            items.addAll(itemBeans);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showRewardVideo(String adType, String backAdType, int rewardType) {
        AdCache.showRewardVideo(getSafeContext(), adType, backAdType, "", "", rewardType);
    }

    @Override
    public void showRewardAt(RewardBean bean, int pos) {
        AdHelper.showRewardDialog(getFragmentManager(), bean, pos);
    }

    @Override
    public void showTaskBanner(int show, String imageUrl, String pageUrl) {
        // Any value other than 1 hides the banner but leaves the previous taskUrl in place.
        if (show == 1) {
            taskUrl = pageUrl;
            taskBanner.setVisibility(View.VISIBLE);
            AdHelper.glideWith(AppContext.get()).asDrawable().load(imageUrl).into(taskBanner);
        } else {
            taskBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVisibleChanged(boolean isVisible) {
        if (isVisible) {
            try {
                // Playback resumes only when the current item is a video (type 1); ad items (type
                // 2) are not resumed here.
                if (videoPlayer != null && items.get(currentPosition).type == 1) {
                    videoPlayer.onVideoResume(false);
                }
                if (userState == 1) {
                    presenter.loadFloatVideo();
                }
                // The float lock state is fetched again on every return to visibility, and
                // FloatLockCallback handles the result with the presenter.
                RetrofitFactory.create(UserApi.class, "").getFloatLock("").subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new FloatLockCallback(presenter));
            } catch (Exception e) {
            }
        } else {
            if (videoPlayer != null) {
                videoPlayer.onVideoPause();
            }
        }
        // In status 3, any shake already pending is removed before a new one is posted 1.5 s
        // later, so repeated visibility changes never stack shakes. Any other case, including
        // becoming hidden, stops the shake.
        if (isVisible && floatVideoView.videoStatus == 3) {
            if (floatVideoView.getHandler() != null) {
                floatVideoView.getHandler().removeCallbacks(floatVideoView.shakeRunnable);
                floatVideoView.getHandler().postDelayed(floatVideoView.shakeRunnable, 1500L);
            }
        } else {
            floatVideoView.cancelShake();
        }
    }

    public final void claimCoin(int pos) {
        // The timestamp is recorded before the list is checked, so even a tap that finds no coin
        // starts the window. Taps at 0 ms and 1500 ms: the second is dropped. A third at 2100 ms
        // goes through.
        long now = System.currentTimeMillis();
        if (now - lastCoinClickTime < 2000) {
            return;
        } else {
            lastCoinClickTime = now;
        }
        // Guards against a missing list or a slot without a coin, such as tapping bubble 4 when
        // only three coins exist.
        if (homeCoins == null || homeCoins.size() <= 0 || pos >= homeCoins.size()) return;
        HomeCoin homeCoin = homeCoins.get(pos);
        // The coin id is sent as a string. RewardCallback gets the slot so the right bubble can be
        // hidden later through showReward.
        RetrofitFactory.create(RewardApi.class, "").receiveCoin("4", "" + homeCoin.id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new RewardCallback(presenter, pos));
        AppStats.getInstance().report("4", "", "");
        Context context = getSafeContext();
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "coin");
        MobclickAgent.onEventObject(context, "click", map);
    }

    @Override
    public void showFloatVideo(FloatVideoBean floatVideoBean) {
        // The bean is stored even when null, so the view always holds the latest server state.
        floatVideoView.videoBean = floatVideoBean;
        if (floatVideoBean == null) {
            floatVideoView.setVisibility(View.GONE);
        } else if (floatVideoBean.show == 1) {
            floatVideoView.setVisibility(View.VISIBLE);
            int videoStatus = floatVideoBean.videostatus;
            floatVideoView.videoStatus = videoStatus;
            // Status 1: dimmed with an empty title. Status 2: dimmed while a countdown of
            // videoticktime ticks every second. Status 3: fully opaque, shaking, with a count
            // title such as "2/5". Any other status leaves appearance unchanged.
            if (videoStatus == 1) {
                floatVideoView.setAlpha(0.5F);
                floatVideoView.titleView.setText("");
                floatVideoView.cancelShake();
            } else if (videoStatus == 2) {
                floatVideoView.setAlpha(0.5F);
                new FloatVideoCountDownTimer(floatVideoView, floatVideoBean.videoticktime, 1000L).start();
                floatVideoView.cancelShake();
            } else if (videoStatus == 3) {
                floatVideoView.setAlpha(1.0F);
                floatVideoView.shakeAndReschedule();
                floatVideoView.titleView.setText(floatVideoBean.videogetnum + "/" + floatVideoBean.videodaynum);
            }
        } else {
            floatVideoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showHomeCoins(HomeCoinsBean bean) {
        // The list is stored before the null check, so a null payload also stops claimCoin from
        // sending requests.
        homeCoins = bean.coins;

        if (homeCoins == null) return;
        // Bubbles 1..n show the first n coins and the rest are hidden. A bubble shakes only when
        // it goes from hidden to visible, so a refresh with the same count does not restart
        // animations. A list longer than five matches no branch and leaves the bubbles as they
        // were.
        if (homeCoins.size() > 0) {
            if (homeCoins.size() == 1) {
                HomeCoin homeCoin1 = homeCoins.get(0);
                coinView1.setText(homeCoin1.coin + "");
                if (coinView1.getVisibility() != View.VISIBLE) {
                    coinView1.setVisibility(View.VISIBLE);
                    startShake(coinView1);
                }
                hideIfVisible(coinView2);
                hideIfVisible(coinView3);
                hideIfVisible(coinView4);
                hideIfVisible(coinView5);
            } else if (homeCoins.size() == 2) {
                HomeCoin homeCoin1 = homeCoins.get(0);
                HomeCoin homeCoin2 = homeCoins.get(1);
                coinView1.setText(homeCoin1.coin + "");
                coinView2.setText(homeCoin2.coin + "");
                if (coinView1.getVisibility() != View.VISIBLE) {
                    coinView1.setVisibility(View.VISIBLE);
                    startShake(coinView1);
                }
                if (coinView2.getVisibility() != View.VISIBLE) {
                    coinView2.setVisibility(View.VISIBLE);
                    startShake(coinView2);
                }
                hideIfVisible(coinView3);
                hideIfVisible(coinView4);
                hideIfVisible(coinView5);
            } else if (homeCoins.size() == 3) {
                HomeCoin homeCoin1 = homeCoins.get(0);
                HomeCoin homeCoin2 = homeCoins.get(1);
                HomeCoin homeCoin3 = homeCoins.get(2);
                coinView1.setText(homeCoin1.coin + "");
                coinView2.setText(homeCoin2.coin + "");
                coinView3.setText(homeCoin3.coin + "");
                if (coinView1.getVisibility() != View.VISIBLE) {
                    coinView1.setVisibility(View.VISIBLE);
                    startShake(coinView1);
                }
                if (coinView2.getVisibility() != View.VISIBLE) {
                    coinView2.setVisibility(View.VISIBLE);
                    startShake(coinView2);
                }
                if (coinView3.getVisibility() != View.VISIBLE) {
                    coinView3.setVisibility(View.VISIBLE);
                    startShake(coinView3);
                }
                hideIfVisible(coinView4);
                hideIfVisible(coinView5);
            } else if (homeCoins.size() == 4) {
                HomeCoin homeCoin1 = homeCoins.get(0);
                HomeCoin homeCoin2 = homeCoins.get(1);
                HomeCoin homeCoin3 = homeCoins.get(2);
                HomeCoin homeCoin4 = homeCoins.get(3);
                coinView1.setText(homeCoin1.coin + "");
                coinView2.setText(homeCoin2.coin + "");
                coinView3.setText(homeCoin3.coin + "");
                coinView4.setText(homeCoin4.coin + "");
                if (coinView1.getVisibility() != View.VISIBLE) {
                    coinView1.setVisibility(View.VISIBLE);
                    startShake(coinView1);
                }
                if (coinView2.getVisibility() != View.VISIBLE) {
                    coinView2.setVisibility(View.VISIBLE);
                    startShake(coinView2);
                }
                if (coinView3.getVisibility() != View.VISIBLE) {
                    coinView3.setVisibility(View.VISIBLE);
                    startShake(coinView3);
                }
                if (coinView4.getVisibility() != View.VISIBLE) {
                    coinView4.setVisibility(View.VISIBLE);
                    startShake(coinView4);
                }
                hideIfVisible(coinView5);
            } else if (homeCoins.size() == 5) {
                HomeCoin homeCoin1 = homeCoins.get(0);
                HomeCoin homeCoin2 = homeCoins.get(1);
                HomeCoin homeCoin3 = homeCoins.get(2);
                HomeCoin homeCoin4 = homeCoins.get(3);
                HomeCoin homeCoin5 = homeCoins.get(4);
                coinView1.setText(homeCoin1.coin + "");
                coinView2.setText(homeCoin2.coin + "");
                coinView3.setText(homeCoin3.coin + "");
                coinView4.setText(homeCoin4.coin + "");
                coinView5.setText(homeCoin5.coin + "");
                if (coinView1.getVisibility() != View.VISIBLE) {
                    coinView1.setVisibility(View.VISIBLE);
                    startShake(coinView1);
                }
                if (coinView2.getVisibility() != View.VISIBLE) {
                    coinView2.setVisibility(View.VISIBLE);
                    startShake(coinView2);
                }
                if (coinView3.getVisibility() != View.VISIBLE) {
                    coinView3.setVisibility(View.VISIBLE);
                    startShake(coinView3);
                }
                if (coinView4.getVisibility() != View.VISIBLE) {
                    coinView4.setVisibility(View.VISIBLE);
                    startShake(coinView4);
                }
                if (coinView5.getVisibility() != View.VISIBLE) {
                    coinView5.setVisibility(View.VISIBLE);
                    startShake(coinView5);
                }
            }
        } else {
            coinView1.setVisibility(View.GONE);
            coinView2.setVisibility(View.GONE);
            coinView3.setVisibility(View.GONE);
            coinView4.setVisibility(View.GONE);
            coinView5.setVisibility(View.GONE);
        }
    }

    /**
     * Static helper that receives the fragment. Each guard returns early: a negative position, one
     * past the list size, or a page whose view is not laid out yet.
     */
    public static void selectPage(HomeFragment homeFragment, int curPos) {
        int size = homeFragment.items.size();
        if (curPos < 0 || curPos > homeFragment.items.size()) return;

        View itemView = homeFragment.layoutManager.findViewByPosition(curPos);
        if (null == itemView) {
            return;
        }
        // Every page layout holds its own player. The field now points at the selected page's
        // player, which the pause and resume calls elsewhere use.
        homeFragment.videoPlayer = itemView.findViewById(R.id.video_player);

        ItemBean itemBean = homeFragment.items.get(curPos);
        if (itemBean.type == 1) {
            VideoBean videoBean = itemBean.video;
            homeFragment.videoPlayer.setVisibility(View.VISIBLE);
            EmptyVideoPlayer player = homeFragment.videoPlayer;
            // Resumes from the saved point: lastReportTime = progress * totalTime / 100 in integer
            // math, so progress 40 with totalTime 60 gives 24.
            int progress = videoBean.progress;
            int total = videoBean.totalTime;
            player.currentProgress = progress;
            player.lastReportTime = progress * total / 100;
            // Clears the start and finish flags so the new playback can report both again.
            player.startReported = false;
            player.finishReported = false;
            player.startPlayLogic();
            homeFragment.videoPlayer.onVideoResume();
            homeFragment.videoPlayer.setVideoPlayProgress(new VideoPlayCallback(homeFragment, videoBean));
            AppStats.getInstance().report("2", "", videoBean.id + "");
        } else if (itemBean.type == 2) {
            homeFragment.videoPlayer.onVideoPause();
            // The seed comes from the cached ad duration at currentPosition, which is 0 when none
            // is cached, not from curPos.
            homeFragment.lastReportedProgress = homeFragment.progressCache.get(homeFragment.currentPosition);
        }

        if (!homeFragment.noAds) {
            int groupSize = 5;
            // last slot of the current group of five items
            int adPos = (curPos / groupSize + 1) * groupSize - 1;
            if (adPos < size) {
                ItemBean adSlotItem = homeFragment.items.get(adPos);
                // A request goes out only while that slot still holds a video; once an ad (type 2)
                // sits there, nothing is requested.
                if (adSlotItem.type == 1)
                    RetrofitFactory.create(RewardApi.class, "").getVideoInfo("").subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new DrawAdCallback(homeFragment.presenter));
            }
        }
    }

    public final void startShake(View view) {
        // Moves the view down 50 pixels and back over 1.2 s per direction, repeating until
        // cancelled.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", 50f);
        translationY.setDuration(1200);
        translationY.setRepeatCount(ValueAnimator.INFINITE);
        translationY.setRepeatMode(ValueAnimator.REVERSE);
        // A bubble shown again ends the shake it had before, so only one runs on it.
        translationY.setAutoCancel(true);
        translationY.start();
    }

    public final void hideIfVisible(View view) {
        // Skips the call when the view is already gone.
        if (view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void showReward(int coinIndex, RewardBean rewardBean) {
        // The index follows the same slot numbering as claimCoin, so the claimed bubble disappears
        // before the reward dialog opens. An index outside 0..4 hides nothing.
        switch(coinIndex) {
            case 0:
                coinView1.setVisibility(View.GONE);
                break;
            case 1:
                coinView2.setVisibility(View.GONE);
                break;
            case 2:
                coinView3.setVisibility(View.GONE);
                break;
            case 3:
                coinView4.setVisibility(View.GONE);
                break;
            case 4:
                coinView5.setVisibility(View.GONE);
                break;
        }
        AdHelper.showRewardDialog(getFragmentManager(), rewardBean, 1);
    }

    @Override
    public void insertDrawAd() {
        int allSize = items.size();
        int groupSize = 5;
        // last slot of the current group of five items
        int adPos = (currentPosition / groupSize + 1) * groupSize - 1;
        if (adPos < allSize) {
            ItemBean adSlotItem = items.get(adPos);
            if (adSlotItem.type == 1) {

                Context context = getSafeContext();
                TTNativeExpressAd ad = null;
                // AdCache.drawAds is a shared pool. Taking the last ad, or finding the pool empty,
                // starts a refill. With an empty pool no ad is shown this time.
                if (AdCache.drawAds == null) {
                    AdCache.drawAds = new ArrayList<>();
                }
                if (AdCache.drawAds.size() > 0) {
                    if (AdCache.drawAds.size() <= 1) {
                        AdCache.loadDrawAds(context);
                    }
                    ad = AdCache.drawAds.remove(0);
                } else {
                    AdCache.loadDrawAds(context);
                }
                if (ad != null) {
                    ad.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                        @Override
                        public void onVideoLoad() {

                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {

                        }

                        @Override
                        public void onVideoAdStartPlay() {

                        }

                        @Override
                        public void onVideoAdPaused() {

                        }

                        @Override
                        public void onVideoAdContinuePlay() {

                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            // Posts a StatusCode(5) event for each full second of ad playback:
                            // from 0, a callback at 1200 ms posts and moves the mark to 1200, and
                            // the next post comes at 2200 or later.
                            if (current >= lastReportedProgress) {

                                if (current - lastReportedProgress >= 1000L) {
                                    EventBus.getDefault().post(new StatusCode(5));
                                    lastReportedProgress = current;
                                }
                            } else {

                                // If playback has fallen behind the mark, the ad's duration is
                                // saved once for currentPosition; selectPage later reuses it as
                                // its seed.
                                int cachedDuration = progressCache.get(currentPosition);
                                if (cachedDuration <= 0) {

                                    progressCache.put(currentPosition, (int) duration);
                                }
                            }
                        }

                        @Override
                        public void onVideoAdComplete() {

                        }

                        @Override
                        public void onClickRetry() {

                        }
                    });
                    // Lets the ad's video be interrupted during playback.
                    ad.setCanInterruptVideoPlay(true);
                    final TTNativeExpressAd finalAd = ad;
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            AdHelper.reportAdStatistics("ttDraw", false, "click", 0, 401);
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            AdHelper.reportAdStatistics("ttDraw", false, "exp", 0, 401);

                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {

                        }

                        // The ad goes into the feed only after it renders. It takes the adPos
                        // index, and the video that sat there moves down by one.
                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            ItemBean itemBean = new ItemBean();
                            itemBean.type = 2;
                            itemBean.ttVideoAd = finalAd;
                            items.add(adPos, itemBean);
                            adapter.notifyItemInserted(adPos);
                        }
                    });
                    ad.render();
                }
            }
        }
    }

    @Override
    public void onLoginExpired() {
        // Clears the stored login and sets the need-login flag before opening the login screen.
        // The screen is started through the context rather than the fragment.
        ToastHelper.clearLogin();
        ToastHelper.setNeedLogin(true);
        Intent intent = new Intent(getSafeContext(), WxLoginActivity.class);
        getSafeContext().startActivity(intent);
    }

    public final void openLogin() {
        Intent intent = new Intent(getSafeContext(), WxLoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Only hides the loading bar; items are left as they are.
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * Float ball listener; the ball's click handler reads the fragment from it.
     */
    public static class FloatVideoCallback implements FloatVideoView.OnFloatClickListener {
        /**
         * Kept final so the ball's click handler always reaches the fragment it was built with.
         */
        public final HomeFragment owner;

        public FloatVideoCallback(HomeFragment owner) {
            this.owner = owner;
        }
    }
}
