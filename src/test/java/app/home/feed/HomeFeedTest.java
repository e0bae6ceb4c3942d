/*
 * Drives the home feed inside MainActivity against the server's StandInBackend. It covers playback
 * and covers, preloading, paging, a Pangle draw ad slot, pausing on tap or lifecycle, likes from a
 * cached list, coin and reward widgets, session expiry and an unreachable server. Time moves only
 * through idle, which advances the main looper's clock, and swipe scrolls one page height and then
 * reports the scroll as settled. Effects on the server are checked through the requests the
 * backend recorded and its user records.
 */
package app.home.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.fentario.pgg.R;
import com.fentario.pgg.http.bean.LoginBean;
import com.fentario.pgg.http.bean.VideoBean;
import com.fentario.pgg.module.login.MobileLoginActivity;
import com.fentario.pgg.module.login.WxLoginActivity;
import com.fentario.pgg.module.index.ItemBean;
import com.fentario.pgg.module.main.MainActivity;
import com.fentario.pgg.module.task.TaskActivity;
import com.fentario.pgg.player.EmptyVideoPlayer;
import com.fentario.pgg.widget.LikeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.cache.VideoCache;
import app.core.AdCache;
import app.core.AppContext;
import app.http.RetrofitFactory;
import app.http.api.AppApi;
import app.http.api.UserApi;
import app.splash.AdConfigCallback;
import app.util.ToastHelper;
import stub.backend.StandInBackend;
import testsupport.ServerRule;

/** The home feed as MainActivity opens it on its home tab, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    @Rule
    public ServerRule server = new ServerRule();

    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // Cleared so the feed asks the server for its list instead of binding a saved one; the
        // preloadedUrls set is static too and is emptied for the same reason.
        VideoCache.videos = null;
        VideoCache.preloadedUrls.clear();
    }

    @After
    public void tearDown() {
        // noFill is static, so a test that sets it must not leave it set for the next test.
        TTAdSdk.noFill = false;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static LoginBean login(ServerRule server, String phone) {
        // Logs in through UserApi with the SMS code the backend issued for this phone, then stores
        // the session through onLoginSuccess; the intent that call starts is cleared so later
        // checks see only what the feed starts.
        LoginBean bean = RetrofitFactory.create(UserApi.class, "").loginByMobile(phone, server.smsCode(phone)).blockingFirst().getData();
        MobileLoginActivity.onLoginSuccess(Robolectric.buildActivity(MobileLoginActivity.class).setup().get(), bean);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return bean;
    }

    HomeFragment openHome() {
        // setup() carries the activity through create, start and resume, so the fragment is
        // attached before it is read.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        HomeFragment home = controller.get().homeFragment;
        assertNotNull(home);
        idle(300);
        return home;
    }

    HomeFragment openFeed() {
        HomeFragment home = openHome();
        // At least five items and a laid-out first page mean the list has arrived and the first
        // player exists.
        server.await(() -> home.items.size() >= 5 && home.layoutManager.findViewByPosition(0) != null);
        idle(300);
        return home;
    }

    static EmptyVideoPlayer player(HomeFragment home, int pos) {
        // The page at that position must be laid out, or findViewByPosition gives null and this
        // throws.
        return home.layoutManager.findViewByPosition(pos).findViewById(R.id.video_player);
    }

    static void swipe(HomeFragment home) {
        home.recyclerView.scrollBy(0, home.recyclerView.getHeight());
        // The settle is reported directly so the layout manager's idle handling runs after the
        // programmatic scroll.
        home.layoutManager.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        idle(300);
    }

    static void swipeBack(HomeFragment home) {
        home.recyclerView.scrollBy(0, -home.recyclerView.getHeight());
        home.layoutManager.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        idle(300);
    }

    int statistics(String type) {
        int n = 0;
        for (StandInBackend.Request r : server.backend().requests()) {
            // Counts only statistics requests whose type parameter matches.
            if (r.path.equals("api/app/statistics") && type.equals(r.param("type"))) {
                n++;
            }
        }
        return n;
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void firstPagePlaysWithCoverUntilFirstFrameAndFillsWatchRing() {
        login(server, "13800000001");
        HomeFragment home = openFeed();
        assertTrue(server.paths().contains("api/video/list"));
        assertEquals(View.GONE, home.loadingBar.getVisibility());
        EmptyVideoPlayer first = player(home, 0);
        assertEquals(EmptyVideoPlayer.CURRENT_STATE_PLAYING, first.getCurrentState());
        assertEquals(View.GONE, first.playIndicator.getVisibility());
        assertTrue(statistics("2") >= 1);

        int ring = controller.get().progressView.getProgress();
        idle(3100);
        assertEquals(View.INVISIBLE, first.coverImage.getVisibility());
        assertTrue(controller.get().progressView.getProgress() >= ring + 2);
        // None after 3.1 s; the next idle brings the total to 3100 + 13000 = 16100 ms, past the
        // video's end, where exactly one is expected.
        assertEquals(0, statistics("3"));
        idle(13_000); // the server's first video is 15 s long
        assertEquals(1, statistics("3"));
    }

    @Test
    public void swipePlaysNextPageStopsPreviousShowsItsCoverAndPreloadsAhead() {
        HomeFragment home = openFeed();
        EmptyVideoPlayer first = player(home, 0);
        idle(1100);
        assertEquals(View.INVISIBLE, first.coverImage.getVisibility());
        // From position 0, the three following videos are expected in the preload set.
        for (int i = 1; i <= 3; i++) {
            assertTrue(VideoCache.preloadedUrls.contains(home.items.get(i).video.fileurl));
        }

        swipe(home);
        assertEquals(1, home.currentPosition);
        EmptyVideoPlayer second = player(home, 1);
        assertNotSame(first, second);
        assertEquals(EmptyVideoPlayer.CURRENT_STATE_PLAYING, second.getCurrentState());
        assertFalse(first.getCurrentState() == EmptyVideoPlayer.CURRENT_STATE_PLAYING);
        assertEquals(View.VISIBLE, first.coverImage.getVisibility());
        // From position 1, the window of three ahead now reaches index 4.
        assertTrue(VideoCache.preloadedUrls.contains(home.items.get(4).video.fileurl));
    }

    @Test
    public void swipingNearTheEndAppendsReachablePagesAndRecycledPlayersKeepCrediting() {
        login(server, "13800000002");
        HomeFragment home = openFeed();
        EmptyVideoPlayer first = player(home, 0);
        idle(16_000); // one full loop of the 15 s video: the first player reports "finish" and pins its progress
        swipe(home);
        swipe(home);
        // Reaching position 2 of the first five items appends another page, giving exactly ten in
        // both the list and the adapter.
        assertEquals(10, home.items.size());
        assertEquals(10, home.adapter.getItemCount());
        EmptyVideoPlayer reused = null;
        // Swipes on until RecyclerView hands the first page's player to a new position, allowing
        // up to six pages for the recycling.
        for (int pos = 3; pos < 9 && reused == null; pos++) {
            swipe(home);
            assertEquals(pos, home.currentPosition);
            EmptyVideoPlayer p = player(home, pos);
            assertEquals(EmptyVideoPlayer.CURRENT_STATE_PLAYING, p.getCurrentState());
            if (p == first) {
                reused = p;
            }
        }
        assertNotNull("no recycled player reached", reused);
        // The ring must still move within 2.1 s on the recycled player, so the finished state from
        // the first loop must not carry over.
        int ring = controller.get().progressView.getProgress();
        idle(2100);
        // Credited: the ring moved on, or filled up and started again.
        assertNotEquals(ring, controller.get().progressView.getProgress());
    }

    @Test
    public void pangleDrawAdTakesTheFifthSlotAndLaterPagesMoveOn() {
        // What the splash does after consent: store the ad config, start the ad SDK.
        RetrofitFactory.create(AppApi.class, "").getAdConfig("").subscribe(new AdConfigCallback(null));
        AppContext.prepare();
        AdCache.drawAds = null;
        // While noFill is set, AdCache.drawAds stays empty, so the first five swipes pass only
        // video pages.
        TTAdSdk.noFill = true;
        HomeFragment home = openFeed();
        for (int i = 0; i < 5; i++) {
            swipe(home);
        }
        swipeBack(home);
        swipeBack(home);
        assertEquals(3, home.currentPosition);
        // Kept to check that the video the ad displaces reappears one slot later.
        VideoBean fifth = home.items.get(4).video;

        TTAdSdk.noFill = false;
        // One page change with fill allowed is expected to load draw ads into AdCache.
        swipeBack(home);
        assertTrue(AdCache.drawAds != null && !AdCache.drawAds.isEmpty());
        swipe(home);
        // The ad takes index 4, the fifth slot, and pushes that video to index 5.
        assertEquals(ItemBean.TYPE_AD_ITEM, home.items.get(4).type);
        EmptyVideoPlayer before = player(home, 3);
        swipe(home);
        assertEquals(4, home.currentPosition);
        ViewGroup ad = home.layoutManager.findViewByPosition(4).findViewById(R.id.ad_container);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(1, ad.getChildCount());
        // Leaving a video for the ad page pauses it rather than leaving it playing.
        assertEquals(EmptyVideoPlayer.CURRENT_STATE_PAUSE, before.getCurrentState());

        swipe(home);
        assertEquals(fifth, home.items.get(5).video);
        View page = home.layoutManager.findViewByPosition(5);
        assertEquals(fifth.videodesc, ((TextView) page.findViewById(R.id.descriptionView)).getText().toString());
        assertEquals(EmptyVideoPlayer.CURRENT_STATE_PLAYING, player(home, 5).getCurrentState());
    }

    @Test
    public void tapPausesAndResumesAndTabLeavePausesUntilReturn() {
        HomeFragment home = openFeed();
        EmptyVideoPlayer p = player(home, 0);
        // A tap toggles between paused, with the play indicator shown, and playing, with it
        // hidden.
        p.performClick();
        assertEquals(EmptyVideoPlayer.CURRENT_STATE_PAUSE, p.getCurrentState());
        assertEquals(View.VISIBLE, p.playIndicator.getVisibility());
        p.performClick();
        assertEquals(EmptyVideoPlayer.CURRENT_STATE_PLAYING, p.getCurrentState());
        assertEquals(View.GONE, p.playIndicator.getVisibility());

        // Stopping the activity pauses the player, and resuming restarts it once the looper runs.
        controller.pause().stop();
        assertEquals(EmptyVideoPlayer.CURRENT_STATE_PAUSE, p.getCurrentState());
        controller.restart().resume();
        idle(100);
        assertEquals(EmptyVideoPlayer.CURRENT_STATE_PLAYING, p.getCurrentState());
    }

    @Test
    public void splashListShowsWithoutRequestAndLikeFollowsTheVideosState() {
        List<VideoBean> videos = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            VideoBean v = new VideoBean();
            v.id = i;
            v.fileurl = server.baseUrl() + "media/video_" + i + ".mp4";
            v.videocover = server.baseUrl() + "media/cover_" + i + ".jpg";
            v.like = i == 1 ? 1 : 0;
            videos.add(v);
        }
        // With a saved list, the feed binds it directly and sends no list request.
        VideoCache.saveVideos(videos);
        HomeFragment home = openHome();
        server.await(() -> home.layoutManager.findViewByPosition(0) != null);
        assertFalse(server.paths().contains("api/video/list"));

        LikeView like = home.layoutManager.findViewByPosition(0).findViewById(R.id.likeView);
        like.performClick();
        // The click changes these same VideoBean objects; unliking sends no type 1 report and
        // liking sends one.
        assertEquals(0, videos.get(0).like);
        assertFalse(like.liked);
        assertEquals(0, statistics("1"));
        like.performClick();
        assertEquals(1, videos.get(0).like);
        assertTrue(like.liked);
        assertEquals(1, statistics("1"));
    }

    @Test
    public void coinBubbleClaimRaisesServerCoinsAndHidesTheBubble() {
        LoginBean user = login(server, "13800000003");
        HomeFragment home = openFeed();
        assertEquals(View.VISIBLE, home.coinView1.getVisibility());
        // The first bubble shows 10, the least the claim below must add to the account.
        assertEquals("10", home.coinView1.getText().toString());
        StandInBackend.User account = server.backend().userByToken(user.token);
        int before = account.integral;

        home.coinView1.performClick();
        idle(300);
        // The backend records the claim under coin id 1 and raises the account's integral; the
        // bubble then hides and one type 4 report is sent.
        assertTrue(account.claimedCoinIds.contains(1));
        assertTrue(account.integral >= before + 10);
        assertEquals(View.GONE, home.coinView1.getVisibility());
        assertEquals(1, statistics("4"));
    }

    @Test
    public void loggedOutTapsOnRingAndBubbleOpenLogin() {
        HomeFragment home = openFeed();
        // Intents from opening the feed are dropped so each check reads the one its own tap
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        home.progressView.performClick();
        assertEquals(WxLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        home.coinView1.performClick();
        assertEquals(WxLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Logged out, the bubble tap only opens login and never calls the coin endpoint.
        assertFalse(server.paths().contains("api/reward/receiveCoin"));
    }

    @Test
    public void readyFloatBallRequestsRewardVideoAndBannerOpensTaskPage() {
        login(server, "13800000004");
        HomeFragment home = openFeed();
        assertEquals(View.VISIBLE, home.floatVideoView.getVisibility());
        assertEquals(1.0f, home.floatVideoView.getAlpha(), 0.01f);
        // A ready ball is fully opaque and shows the watched count over the backend's daily limit,
        // zero for a new account.
        assertEquals("0/" + StandInBackend.VIDEO_DAY_LIMIT, home.floatVideoView.titleView.getText().toString());
        home.floatVideoView.performClick();
        idle(300);
        assertTrue(server.paths().contains("api/reward/videoAd"));

        assertEquals(View.VISIBLE, home.taskBanner.getVisibility());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        home.taskBanner.performClick();
        Intent task = nextStarted();
        assertEquals(TaskActivity.class.getName(), task.getComponent().getClassName());
        assertEquals(server.baseUrl() + "media/task.html", task.getStringExtra("url"));
    }

    @Test
    public void countdownBallShowsMinutesAndSeconds() {
        LoginBean user = login(server, "13800000005");
        // The backend reports the next reward video 90 s ahead, so the ball is dimmed to half
        // opacity and counts down.
        server.backend().userByToken(user.token).nextVideoAtMillis = System.currentTimeMillis() + 90_000;
        HomeFragment home = openFeed();
        assertEquals(0.5f, home.floatVideoView.getAlpha(), 0.01f);
        idle(2000);
        String text = home.floatVideoView.titleView.getText().toString();
        // 90 s less the elapsed time, for example 88 s, reads 1:28; the pattern accepts anything
        // from 1:00 to 1:29.
        assertTrue(text, text.matches("1:[0-2]\\d"));
    }

    @Test
    public void expiredSessionClearsLoginAndOpensLogin() {
        LoginBean stale = new LoginBean();
        stale.userId = "99";
        // A token the backend does not know, stored as if a login had succeeded.
        stale.token = "expired";
        MobileLoginActivity.onLoginSuccess(Robolectric.buildActivity(MobileLoginActivity.class).setup().get(), stale);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        HomeFragment home = openFeed();
        assertFalse(ToastHelper.isLogin());
        boolean loginOpened = false;
        // Drains every started intent, since more than one may have been started, and looks for
        // the login page among them.
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            loginOpened |= WxLoginActivity.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue(loginOpened);
        assertEquals(View.GONE, home.floatVideoView.getVisibility());
    }

    @Test
    public void unreachableServerEndsLoadingWithEmptyFeed() throws Exception {
        int port;
        // Port 0 gets a free port, and closing the socket leaves nothing listening there, so every
        // API call fails.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        System.setProperty("app.api.baseUrl", "http://127.0.0.1:" + port + "/");
        HomeFragment home = openHome();
        idle(1000);
        assertEquals(0, home.items.size());
        assertEquals(View.GONE, home.loadingBar.getVisibility());
        // The failed load must end with the presenter's loading flag off and the bar hidden.
        assertFalse(home.presenter.loading);
    }
}
