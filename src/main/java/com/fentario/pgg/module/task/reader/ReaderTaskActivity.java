/*
 * Runs a timed reading task in an X5 web view: pages the user opens from a list page are timed,
 * and an article counts once it has been read for readInterval ticks. startReadTimer runs short
 * six-second countdowns, restarted by touches in dispatchTouchEvent, and each tick adds one to
 * timerProgressBar, whose max is allTime. Read URLs are kept in a SharedPreferences file named by
 * taskId, so the same page never counts twice. When both readCount reaches newsNum and the bar is
 * full, finishTaskIfDone clears that file and reports the reward status. Progress is uploaded in
 * onStop, and status "1" or "2" turns all timing off.
 */
package com.fentario.pgg.module.task.reader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.v4.util.ArraySet;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.fentario.pgg.R;
import com.fentario.pgg.http.bean.ReadDataBean;

import app.main.common.base.BaseActivity;
import app.core.AppContext;
import app.http.RetrofitFactory;
import app.http.api.AppApi;
import app.http.api.RewardApi;
import reader.task.callback.EmptyCallback;
import reader.task.callback.ReadProgressCallback;
import reader.task.callback.ReaderChromeClient;
import reader.task.callback.ReaderDownloadListener;
import reader.task.callback.ReaderWebViewClient;
import reader.task.callback.RewardCallback;
import app.util.ToastHelper;
import app.download.util.AdHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Set;
import java.util.Stack;

/**
 * Activity for reader task.
 */
public class ReaderTaskActivity extends BaseActivity implements View.OnClickListener {

    public ProgressBar progressBar;
    public TextView titleText;
    public WebView webView;
    public ProgressBar timerProgressBar;
    public TextView countText;
    public TextView tipText;

    // 已读文章
    public int readCount;
    // 任务规则规定文章
    public int newsNum;
    // 阅读间隔
    public int readInterval;
    // 列表页
    public String listUrl = "";
    // 当前页
    public String currentUrl = "";
    // 当前上一页
    public Stack<String> urlHistory;
    // 当前页面阅读时间
    public int pageReadCount;

    /**
     * Also names the SharedPreferences file holding the read URLs, so each task keeps its own set.
     */
    public String taskId;
    public int allTime;
    /**
     * "1" means finished and "2" means sold out; any other value lets the timer run.
     */
    public String status;
    /**
     * Set while a countdown is alive, so repeated touches do not stack several timers on the same
     * bar.
     */
    public boolean timerRunning;
    public CountDownTimer readTimer;
    public long lastBackTime;

    /**
     * Each countdown lasts only six seconds, so reading keeps advancing only while touches keep
     * calling this. Example with readInterval 20 on an unread page: pageReadCount climbs from 0 to
     * 20 over 20 ticks, and the 21st tick counts the article and resets it to 0.
     */
    public final void startReadTimer(String url) {
        if ("1".equals(status) || "2".equals(status) || timerRunning) {
            return;
        }
        timerRunning = true;
        // 每次计时6秒，每秒更新一次，更新时对阅读时间进行统计
        // 若阅读时间计数达到间隔时间，并且此文章未阅读过，则阅读次数+1，重新计数
        readTimer = new CountDownTimer(6000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Progress counts ticks of total reading time against allTime, whether or not the
                // page was already counted.
                int progress = timerProgressBar.getProgress() + 1;
                timerProgressBar.setProgress(progress);

                // 当前页已经阅读过？
                Set<String> readUrls = getSharedPreferences(taskId, Context.MODE_PRIVATE).getStringSet("urlSet", null);
                // Pages already in the stored set add time to the bar but never to pageReadCount
                // or readCount.
                if (readUrls == null || !readUrls.contains(url)) {
                    if (pageReadCount >= readInterval) {
                        // 阅读次数+1
                        readCount = readCount + 1;
                        // 当前文章记录下来
                        SharedPreferences preferences = getSharedPreferences(taskId, Context.MODE_PRIVATE);
                        Set<String> savedUrls = preferences.getStringSet("urlSet", null);
                        // getStringSet返回的集合不能直接修改，复制后再保存
                        Set<String> urlSet = new ArraySet<>();
                        if (savedUrls != null) {
                            urlSet.addAll(savedUrls);
                        }
                        urlSet.add(url);
                        preferences.edit().putStringSet("urlSet", urlSet).apply();
                        ToastHelper.show("成功阅读一篇");
                        countText.setText(readCount + "/" + newsNum);
                        // 阅读次数增加后，文章阅读时长重新计算
                        pageReadCount = 0;

                        // finishTaskIfDone checks both readCount and progress again, so calling it
                        // here ends the task only when both goals are met.
                        if (progress >= timerProgressBar.getMax()) {
                            finishTaskIfDone(ReaderTaskActivity.this);
                        }
                    } else {
                        pageReadCount++;
                    }
                }

                // Covers the case where the article goal was met on an earlier tick or page and
                // only the time goal was still open.
                if (progress >= timerProgressBar.getMax() && readCount >= newsNum) {
                    finishTaskIfDone(ReaderTaskActivity.this);
                }
            }

            @Override
            public void onFinish() {
                // Clears the guard so the next touch can start a fresh six-second countdown.
                timerRunning = false;
            }
        };
        readTimer.start();
    }

    /**
     * Ends the task once both goals are met, and does nothing otherwise. It stops the timer before
     * setting status to "1", so no further tick can count again. It then wipes the local read-URL
     * record and reports the new status through RewardApi, with RewardCallback handling the reply.
     */
    public static void finishTaskIfDone(ReaderTaskActivity activity) {
        int progress = activity.timerProgressBar.getProgress();
        int max = activity.timerProgressBar.getMax();
        if (activity.readCount >= activity.newsNum && progress >= max) {
            activity.readCount = 0;
            if (activity.readTimer != null) {
                activity.timerRunning = false;
                activity.readTimer.cancel();
                activity.readTimer = null;
            }
            activity.status = "1";
            activity.updateViewState();

            String taskId = activity.taskId;
            // 领取奖励，删除本地阅读缓存数据
            if (!TextUtils.isEmpty(taskId)) {
                // 删除存储已读URL的xml文件
                AppContext.getContext().getSharedPreferences(taskId, Context.MODE_PRIVATE).edit().clear().apply();
                // The XML file is deleted as well, because clearing the editor only empties its
                // contents and leaves the file in shared_prefs under the app data directory.
                File dataDir;
                // getDataDir exists only from API 24; on older versions the parent of the files
                // directory is the same data directory.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    dataDir = AppContext.getContext().getDataDir();
                } else {
                    dataDir = AppContext.getContext().getFilesDir().getParentFile();
                }

                File preferencesDir = new File(dataDir, "shared_prefs");
                File preferencesFile = new File(preferencesDir, taskId + ".xml");
                if (preferencesFile.exists()) {
                    preferencesFile.delete();
                }
            }
            RetrofitFactory.createService(RewardApi.class, activity, "http://video.reader.example")
                    .updateRewardStatus("19", activity.taskId, activity.status)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RewardCallback(activity));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reader_task;
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_close).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title);
        timerProgressBar = (ProgressBar) findViewById(R.id.pb_read_timer);
        countText = (TextView) findViewById(R.id.tv_count);
        tipText = (TextView) findViewById(R.id.tv_tip);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        webView = (WebView) findViewById(R.id.webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

    }

    @Override
    public void initData() {
        // Without the task data nothing below is set up, so the page stays empty apart from the
        // toast.
        ReadDataBean readDataBean = (ReadDataBean) getIntent().getSerializableExtra("readData");
        if (null == readDataBean) {
            ToastHelper.show("数据异常，请退出重试");
            return;
        }

        taskId = readDataBean.id;
        status = readDataBean.status;
        titleText.setText(readDataBean.title);

        // 最小阅读时间~最大阅读时间，单位秒
        try {
            // readtime is expected as "min,max" in seconds. A missing value, a missing comma or a
            // failed parse all fall back to a random interval from 15 to 25.
            String[] readTimeRange = readDataBean.readtime.split(",");
            readInterval = AdHelper.randomInRange(AppContext.toInt(readTimeRange[0]), AppContext.toInt(readTimeRange[1]));
        } catch (Exception e) {
            readInterval = AdHelper.randomInRange(15, 25);
        }

        listUrl = readDataBean.listurl;

        // 任务一共需要阅读多长时间
        allTime = readDataBean.alltime;

        // 任务规则规定文章
        newsNum = readDataBean.newsnum;

        // The bar gains one step per tick, so allTime is the number of ticks of reading the task
        // needs.
        timerProgressBar.setMax(allTime);

        urlHistory = new Stack<>();
        WebChromeClient webChromeClient = new ReaderChromeClient(this);
        webView.setWebChromeClient(webChromeClient);

        WebViewClient webViewClient = new ReaderWebViewClient(this);
        webView.setWebViewClient(webViewClient);

        DownloadListener downloadListener = new ReaderDownloadListener(this);
        webView.setDownloadListener(downloadListener);
        currentUrl = listUrl;
        // The list page is the bottom entry of the history; goBack never pops below it.
        urlHistory.push(listUrl);
        webView.loadUrl(listUrl);

        // Finished or sold-out tasks only show their final state, and no progress is fetched for
        // them.
        if ("1".equals(status) || "2".equals(status)) {
            // 已经完成或者已经抢完
            updateViewState();
        } else {
            // For tasks still open, the saved progress is requested from the server, and
            // ReadProgressCallback receives the reply.
            RetrofitFactory.createService(AppApi.class, this, "http://video.reader.example")
                    .fetchTaskProgress(taskId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ReadProgressCallback(this));
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_close:
                finish();
                break;
            case R.id.iv_back:
                // Moves back through the web history first, and closes the screen only when there
                // is no page to return to.
                if (webView.canGoBack()) {
                    goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Timing is driven only by lifting a finger. When the top of urlHistory differs from
        // currentUrl, a countdown starts for that top URL. At start both are listUrl, so touches
        // on the list page start nothing.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (urlHistory != null && urlHistory.size() > 0) {
                String previousUrl = urlHistory.peek();
                if (!currentUrl.equals(previousUrl)) {
                    // 点击继续阅读，可以继续计时
                    startReadTimer(previousUrl);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 返回上一页时，阅读时间重新计时，并且相关参数置空。
     */
    public final void goBack() {
        webView.goBack();
        // At least one entry always stays, so peek in dispatchTouchEvent keeps working after going
        // back.
        if (urlHistory.size() > 1) urlHistory.pop();
        // 返回的时候，阅读时间重新计算
        pageReadCount = 0;
        // 返回的时候，停止计时器
        if (readTimer != null) {
            timerRunning = false;
            readTimer.cancel();
            readTimer = null;
        }
    }

    /**
     * Status "1" and "2" fill the bar to show the task is closed. Other values show the goal, such
     * as "阅读时长>300秒并阅读5篇新闻/广告" for allTime 300 and newsNum 5, together with the current count.
     */
    public final void updateViewState() {
        String tip;
        if ("1".equals(status)) {
            countText.setText("已完成");
            tip = "恭喜，奖励已领取。明天继续";
            tipText.setText(tip);
            timerProgressBar.setProgress(timerProgressBar.getMax());
        } else if ("2".equals(status)) {
            countText.setText("已抢完");
            tip = "任务已被抢完，明天继续";
            tipText.setText(tip);
            timerProgressBar.setProgress(timerProgressBar.getMax());
        } else {
            tip = "阅读时长>" + timerProgressBar.getMax() + "秒并阅读";
            tip = tip + newsNum + "篇新闻/广告";
            tipText.setText(tip);
            countText.setText(readCount + "/" + newsNum);
        }
    }

    /**
     * 页面停止时，上传阅读进度
     */
    @Override
    public void onStop() {
        super.onStop();
        // 任务已完成或已抢完，无需再上传进度
        if ("1".equals(status) || "2".equals(status)) {
            return;
        }
        // Sends the read count and tick progress as strings, so the next initData can fetch them
        // again.
        RetrofitFactory.createService(AppApi.class, this, "http://video.reader.example")
                .uploadTaskProgress(taskId, readCount + "", timerProgressBar.getProgress() + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EmptyCallback(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a running countdown, so onTick does not touch the views after the activity is
        // gone.
        if (readTimer != null) {
            readTimer.cancel();
            readTimer = null;
        }
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A first press goes back one web page or closes the screen. A second press within 800
            // ms always closes it.
            if (System.currentTimeMillis() - lastBackTime > 800) {
                lastBackTime = System.currentTimeMillis();
                // 双击返回键
                if (webView.canGoBack()) {
                    goBack();
                } else {
                    finish();
                }
            } else {
                finish();
            }

            // Returning true consumes the back key, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
