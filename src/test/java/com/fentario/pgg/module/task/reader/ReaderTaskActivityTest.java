/*
 * Tests ReaderTaskActivity, started with a ReadDataBean extra that sets the time and article
 * goals. open runs the activity to resumed and returns its controller. readArticle imitates the
 * reader following a link, touching the page and staying for a while. One test reads past both
 * goals and expects the reward request. The other logs in, reads part of the task, stops the
 * screen so progress is uploaded, and opens the screen again to see that progress restored from
 * the server.
 */
package com.fentario.pgg.module.task.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.fentario.pgg.http.bean.LoginBean;
import com.fentario.pgg.http.bean.ReadDataBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.http.RetrofitFactory;
import app.http.api.UserApi;
import reader.task.callback.ReaderWebViewClient;
import testsupport.ServerRule;

/** Reading task: progress from the server, reading time on articles, upload on stop, reward when done. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTaskActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * allTime is the seconds goal and newsNum the article goal, which the tip text shows as
     * ">3秒…1篇" for open(3, 1). Returning the controller lets a test pause and stop the activity
     * itself.
     */
    static ActivityController<ReaderTaskActivity> open(int allTime, int newsNum) {
        ReadDataBean bean = new ReadDataBean();
        bean.id = "t1";
        bean.status = "0";
        bean.title = "读新闻";
        bean.readtime = "1,1";
        bean.alltime = allTime;
        bean.newsnum = newsNum;
        bean.listurl = "http://news.example/list";
        return Robolectric.buildActivity(ReaderTaskActivity.class, new Intent().putExtra("readData", bean)).setup();
    }

    /**
     * The URL goes through a new ReaderWebViewClient as if the WebView had navigated. An ACTION_UP
     * at (1, 1) stamped with the current uptime counts as user activity. The looper clock then
     * runs ms so the reading timer ticks.
     */
    static void readArticle(ReaderTaskActivity activity, String url, long ms) {
        new ReaderWebViewClient(activity).shouldOverrideUrlLoading(activity.webView, url);
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void readingEnoughArticlesAndTimeClaimsReward() {
        ReaderTaskActivity activity = open(3, 1).get();
        // Opening the screen makes exactly one request, the progress lookup.
        assertEquals("[api/app/readProgress]", server.paths().toString());
        assertEquals("读新闻", activity.titleText.getText().toString());
        assertEquals("0/1", activity.countText.getText().toString());
        assertEquals("阅读时长>3秒并阅读1篇新闻/广告", activity.tipText.getText().toString());
        assertEquals("http://news.example/list",
                shadowOf((android.webkit.WebView) activity.webView.getView()).getLastLoadedUrl());

        // 6.5 s on one article exceeds both the 3 s goal and the one-article goal, so the screen
        // claims the reward by itself.
        readArticle(activity, "http://news.example/1", 6500);
        assertEquals("已完成", activity.countText.getText().toString());
        assertEquals("恭喜，奖励已领取。明天继续", activity.tipText.getText().toString());
        assertTrue(server.paths().toString(), server.paths().contains("api/reward/readTask"));
        // The second request the backend saw is the reward claim, and it must carry status 1.
        assertEquals("1", server.backend().requests().get(1).param("status"));
    }

    @Test
    public void progressIsUploadedOnStopAndRestoredNextTime() {
        // Logs in through the real API using a code read from the server's outbox; commit writes
        // synchronously, so the token is stored before the activity opens and the later upload can
        // carry it.
        LoginBean user = RetrofitFactory.create(UserApi.class, "").loginByMobile("13600136000", server.smsCode("13600136000"))
                .blockingFirst().getData();
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_login_data", 0).edit()
                .putBoolean("login", true).putString("token", user.token).commit();
        ActivityController<ReaderTaskActivity> controller = open(60, 2);
        // 2.5 s counts one article toward the goal of 2, while the 60 s time goal is still open.
        readArticle(controller.get(), "http://news.example/1", 2500);
        assertEquals("成功阅读一篇", ShadowToast.getTextOfLatestToast());
        assertEquals("1/2", controller.get().countText.getText().toString());
        // Pausing then stopping is what triggers the progress upload.
        controller.pause().stop();
        assertTrue(server.paths().contains("api/app/readProgress/save"));

        // A fresh activity must read back from the server both the article count and the same
        // timer progress the first one reached.
        ReaderTaskActivity again = open(60, 2).get();
        assertEquals("1/2", again.countText.getText().toString());
        assertEquals(controller.get().timerProgressBar.getProgress(), again.timerProgressBar.getProgress());
    }
}
