/*
 * Exercises MainActivity as launched through the MainScreen helper. The helper owns the activity
 * controllers, logs users in, and reads the tasks and request counts recorded by the ServerRule
 * backend; tearDown hands cleanup back to it after every test. The tests cover which tab and
 * fragment is shown, the login gate on the rank and profile tabs, and exit by the back key. They
 * also cover lifecycle visibility hints, the watch ring filling from SDK video or StatusCode
 * events until it completes a task, the ring mirrored onto VideoActivity, sharing through the SDK
 * callback, and release on destroy.
 */
package com.fentario.pgg.module.main;

import static com.fentario.pgg.module.main.MainScreen.app;
import static com.fentario.pgg.module.main.MainScreen.idle;
import static com.fentario.pgg.module.main.MainScreen.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.player.ylplayer.YLPlayerConfig;
import com.draralio.sdk.ui.configs.YLUIConfig;
import com.draralio.sdk.ui.video.VideoActivity;
import com.fentario.pgg.R;
import com.fentario.pgg.http.bean.LoginBean;
import com.fentario.pgg.module.function.BindPhoneActivity;
import com.fentario.pgg.module.function.SettingActivity;
import com.fentario.pgg.module.login.WxLoginActivity;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.download.apk.TaskFragment;
import app.download.util.AdHelper;
import app.home.feed.HomeFragment;
import app.model.StatusCode;
import app.reward.AdRewardHelper;
import app.ui.channel.ChannelPageFragment;
import shared.module.app.ui.profile.ProfileFragment;
import testsupport.ServerRule;

/** The main screen as the app opens it: tabs, the login gate, back key, the watch ring and its overlay. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public ServerRule server = new ServerRule();
    /**
     * This initializer reads server, which works because field initializers run in declaration
     * order and server is declared first.
     */
    private final MainScreen screen = new MainScreen(server);

    @After
    public void tearDown() {
        screen.tearDown();
    }

    /**
     * video_tab 1 shows the video tab and default_tab 1 makes it the tab shown first.
     */
    private static void videoTabConfig() {
        app().getSharedPreferences("sp_config", Context.MODE_PRIVATE).edit()
                .putInt("video_tab", 1).putInt("default_tab", 1).commit();
    }

    @Test
    public void videoTabOpensWhenConfiguredAndPageExtraWinsOnAFreshStart() {
        videoTabConfig();
        MainActivity main = screen.start();
        assertEquals(View.VISIBLE, main.findViewById(R.id.video_tab).getVisibility());
        assertNotNull(shown(main, ChannelPageFragment.class));
        assertNull(shown(main, HomeFragment.class));

        // onNewIntent with page 0 switches a running screen to home, and a fresh start with the
        // same extra overrides the configured default.
        main.onNewIntent(new Intent().putExtra("page", 0));
        assertNotNull(shown(main, HomeFragment.class));
        assertNull(shown(main, ChannelPageFragment.class));

        MainActivity fresh = screen.start(new Intent(app(), MainActivity.class).putExtra("page", 0));
        assertEquals(0, fresh.currentTab);
        assertNotNull(shown(fresh, HomeFragment.class));
    }

    @Test
    public void videoTabWhoseViewIsMadeAgainKeepsOneChannelFeed() {
        videoTabConfig();
        MainActivity main = screen.start();
        ChannelPageFragment page = shown(main, ChannelPageFragment.class);
        // Detaching and attaching recreates the page's view; the child fragment manager must still
        // hold only the original channel fragment, not a second one.
        main.getSupportFragmentManager().beginTransaction().detach(page).attach(page).commitNow();
        assertEquals(Collections.singletonList(page.channelFragment), page.getChildFragmentManager().getFragments());
    }

    @Test
    public void rankAndProfileAskForLoginThenOpenTaskPageAndProfile() {
        MainActivity main = screen.start();
        assertEquals(View.GONE, main.findViewById(R.id.video_tab).getVisibility());
        // While logged out, both tabs start WxLoginActivity and currentTab stays at 0.
        main.findViewById(R.id.rank_tab).performClick();
        assertEquals(WxLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.profile_tab).performClick();
        assertEquals(WxLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, main.currentTab);

        LoginBean bean = screen.login("13800000001");
        main.findViewById(R.id.rank_tab).performClick();
        assertNotNull(shown(main, TaskFragment.class));
        main.findViewById(R.id.profile_tab).performClick();
        // Lets the profile load finish so the nickname from the login reply is shown.
        idle(100);
        ProfileFragment profile = shown(main, ProfileFragment.class);
        assertEquals(bean.nickname, ((TextView) profile.getView().findViewById(R.id.tv_nickname)).getText().toString());
        // The ring is hidden on the profile tab and comes back on home.
        assertEquals(View.GONE, main.progressView.getVisibility());
        assertNull(shown(main, TaskFragment.class));

        profile.getView().findViewById(R.id.tv_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        profile.getView().findViewById(R.id.tv_bind_phone).performClick();
        assertEquals(BindPhoneActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.home_tab).performClick();
        assertEquals(View.VISIBLE, main.progressView.getVisibility());
        assertNotNull(shown(main, HomeFragment.class));
    }

    @Test
    public void backTwiceLeavesAndStopPausesTheVisibleTab() {
        MainActivity main = screen.start();
        assertTrue(main.homeFragment.getUserVisibleHint());
        // Stopping clears the visible tab's user-visible hint, and resuming sets it again.
        screen.main.pause().stop();
        assertFalse(main.homeFragment.getUserVisibleHint());
        screen.main.resume();
        assertTrue(main.homeFragment.getUserVisibleHint());

        // The first back press only shows the press-again toast; the second finishes the activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void sdkVideoFillsTheRingWhichFinishesTaskTwoAndShowsTheCoins() {
        screen.login("13800000002");
        videoTabConfig();
        MainActivity main = screen.start();
        // Allows up to 17 simulated seconds of SDK playback, stopping once a task is recorded. A
        // full ring completes task 2, shows +30 and starts again near zero, and the hint hides
        // about a second later.
        for (int i = 0; i < 17 && screen.tasks().isEmpty(); i++) {
            idle(1000);
        }
        assertEquals("2", screen.tasks().get(0));
        assertEquals(View.VISIBLE, main.coinHint.getVisibility());
        assertEquals("+30", main.coinHint.getText().toString());
        assertTrue(main.progressView.getProgress() < 20);
        idle(1100);
        assertEquals(View.GONE, main.coinHint.getVisibility());
    }

    @Test
    public void fullRingWaitsForLoginThenFinishesTaskFiveAndReloadsHomeCoins() {
        MainActivity main = screen.start();
        // With the screen stopped, twenty StatusCode(5) events a second apart push the ring to 149
        // or more, yet nothing is sent while logged out.
        screen.main.pause().stop();
        for (int i = 0; i < 20; i++) {
            EventBus.getDefault().post(new StatusCode(5));
            idle(1000);
        }
        assertTrue(main.progressView.getProgress() >= 149);
        assertTrue(screen.tasks().isEmpty());

        // After login, one more event completes task 5, sets the ring back to 0 and reloads home
        // coins exactly once.
        screen.login("13800000003");
        int coinLoads = screen.count("api/user/homeCoins");
        EventBus.getDefault().post(new StatusCode(5));
        assertEquals("5", screen.tasks().get(0));
        assertEquals(0, main.progressView.getProgress());
        assertEquals(coinLoads + 1, screen.count("api/user/homeCoins"));
    }

    @Test
    public void sdkVideoScreenGetsOneMirroredRingAndShowsTheCoins() {
        screen.login("13800000004");
        MainActivity main = screen.start();
        screen.main.pause().stop();
        // After the video screen is paused and resumed, it must still hold exactly one ring, not
        // one per resume.
        ActivityController<VideoActivity> video = Robolectric.buildActivity(VideoActivity.class).setup();
        screen.controllers.add(video);
        video.pause().resume();
        RelativeLayout root = video.get().findViewById(R.id.root_layout);
        int rings = 0;
        for (int i = 0; i < root.getChildCount(); i++) {
            rings += root.getChildAt(i) instanceof FloatProgressView ? 1 : 0;
        }
        assertEquals(1, rings);
        AdRewardHelper helper = AdRewardHelper.getInstance();

        for (int i = 0; i < 17 && screen.tasks().isEmpty(); i++) {
            idle(1000);
        }
        // A ring completed on the video screen is shown through AdRewardHelper's own text and
        // ring, which resets to 0.
        assertEquals("2", screen.tasks().get(0));
        assertEquals(View.VISIBLE, helper.rewardText.getVisibility());
        assertEquals("+30", helper.rewardText.getText().toString());
        assertEquals(0, helper.progressView.getProgress());
        idle(1100);
        assertEquals(View.GONE, helper.rewardText.getVisibility());
    }

    @Test
    public void sharingAnSdkVideoBuildsAWeChatCardOfThatVideo() {
        screen.start();
        MediaInfo info = new MediaInfo();
        info.title = "标题";
        info.h5_url = "http://video.app.example/v/1.html";
        info.image = server.baseUrl() + "media/cover.png";
        // Cleared so the assertions see only the request built by this share.
        AdHelper.shareRequest = null;
        YLUIConfig.getInstance().shareCallback.onShare(screen.main.get(), info);
        idle(100);
        // The card's title and webpage url come from the MediaInfo; the cover points at the test
        // server so the image can be fetched.
        assertEquals("标题", AdHelper.shareRequest.message.title);
        assertEquals(info.h5_url, ((WXWebpageObject) AdHelper.shareRequest.message.mediaObject).webpageUrl);
    }

    @Test
    public void destroyReleasesTheScreen() {
        MainActivity main = screen.start();
        assertEquals(main, AdRewardHelper.getInstance().mainActivity);
        // Destroy clears AdRewardHelper's activity reference and the player callback, and
        // unregisters the activity from EventBus.
        screen.main.pause().stop().destroy();
        assertNull(AdRewardHelper.getInstance().mainActivity);
        assertNull(YLPlayerConfig.config().playerCallBack);
        assertFalse(EventBus.getDefault().isRegistered(main));
    }
}
