/*
 * Runs a looping video in a feed with almost no playback controls: most of the inherited UI and
 * dialog hooks are empty, and only a play indicator and a cover image are managed. A tap pauses or
 * resumes playback. Each setProgressAndTime update drives the statistics: a start report on the
 * first zero-progress update, and a single finish report when progress jumps backward on a loop.
 * It also keeps the highest progress and the total time on the listener's video and posts a
 * StatusCode(2) event at most once per 1000 units of currentTime.
 */
package com.fentario.pgg.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.umeng.analytics.MobclickAgent;
import com.fentario.pgg.R;
import com.fentario.pgg.http.bean.VideoBean;

import app.model.StatusCode;
import app.home.feed.VideoPlayCallback;
import app.util.AppStats;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import moe.codeest.enviews.ENPlayView;

public class EmptyVideoPlayer extends GSYVideoPlayer {

  /**
   * Set by the first update with progress 0, so the start statistics are sent only once.
   */
  public boolean startReported;

  public boolean finishReported;

  public PlayProgressListener progressListener;

  /**
   * Last progress seen; it is forced to 100 once a loop is detected.
   */
  public int currentProgress;

  /**
   * The currentTime of the last event post, in the same units as currentTime.
   */
  public int lastReportTime;

  public ENPlayView playIndicator;

  public ImageView coverImage;

  public EmptyVideoPlayer(Context context) {
    super(context);
  }

  public EmptyVideoPlayer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public EmptyVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public int getLayoutId() {
    return R.layout.layout_empty_video_player;
  }

  @Override
  public void changeUiToCompleteShow() {

  }

  @Override
  public void changeUiToError() {

  }

  @Override
  public void changeUiToNormal() {

  }

  @Override
  public void changeUiToPauseShow() {

  }

  @Override
  public void changeUiToPlayingBufferingShow() {

  }

  @Override
  public void changeUiToPlayingShow() {
    playIndicator.setVisibility(GONE);
  }

  @Override
  public void changeUiToPreparingShow() {

  }

  @Override
  public void dismissBrightnessDialog() {

  }

  @Override
  public void dismissProgressDialog() {

  }

  @Override
  public void dismissVolumeDialog() {

  }

  @Override
  public void hideAllWidget() {

  }

  @Override
  public void onClickUiToggle() {

  }

  @Override
  public void onLossAudio() {

  }

  @Override
  public void showBrightnessDialog(float percent) {

  }

  @Override
  public void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime,
      int totalTimeDuration) {

  }

  @Override
  public void showVolumeDialog(float deltaY, int volumePercent) {

  }

  @Override
  public void showWifiDialog() {

  }

  @Override
  public void touchDoubleUp() {

  }

  @Override
  public void touchSurfaceUp() {

  }

  @Override
  public void init(Context context) {
    super.init(context);
    // Looping is what makes progress jump backward, which setProgressAndTime treats as the end of
    // one full play.
    this.setLooping(true);
    this.setAutoFullWithSize(true);
    coverImage = findViewById(R.id.thumbImage);
    // Both views are later used without null checks in changeUiToPlayingShow and onClick.
    playIndicator = findViewById(R.id.videoPlayIndicator);
  }

  @Override
  public void onAutoCompletion() {
    super.onAutoCompletion();
  }

  @Override
  public void onBufferingUpdate(int percent) {
    super.onBufferingUpdate(percent);
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  @Override
  public void onSeekComplete() {
    super.onSeekComplete();
  }

  @Override
  public void onSurfaceUpdated(Surface surface) {
    super.onSurfaceUpdated(surface);
    // Hides the cover once the first surface frame arrives; INVISIBLE keeps its layout space.
    if (coverImage != null && coverImage.getVisibility() == VISIBLE) {
      coverImage.setVisibility(INVISIBLE);
    }
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    final int state = getCurrentState();
    // Pausing shows the indicator, and changeUiToPlayingShow hides it again when playback resumes.
    if (state == CURRENT_STATE_PLAYING){
      onVideoPause();
      playIndicator.setVisibility(VISIBLE);
    }else {
      onVideoResume(false);
    }
  }

  @Override
  public void onCompletion() {
    super.onCompletion();
  }

  public int getVideoProgress() {
    return currentProgress;
  }

  @Override
  public void setViewShowState(View view, int visibility) {
    super.setViewShowState(view, visibility);
  }

  @Override
  public void setStateAndUi(int state) {
    super.setStateAndUi(state);
  }

  @Override
  public void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
    super.setProgressAndTime(progress, secProgress, currentTime, totalTime);
    // Start is reported once per video; HomeFragment.selectPage resets both flags.
    if (progress == 0 && !startReported) {
      startReported = true;
      if (progressListener != null) {
        // The listener must actually be a VideoPlayCallback, or this cast throws
        // ClassCastException.
        VideoPlayCallback callback = (VideoPlayCallback) progressListener;
        AppStats.getInstance().report("2", "", callback.video.id + "");
        Context context = callback.host.getContext();
        HashMap<String, Object> map = new HashMap<>();
        map.put("play", "start");
        MobclickAgent.onEventObject(context, "video", map);
      }
    }
    if (progress < currentProgress) {
      // 进度回退说明已循环播放，此判断用来防止统计数据重复提交
      if (progressListener != null && !finishReported) {
        VideoPlayCallback callback = (VideoPlayCallback) progressListener;
        AppStats.getInstance().report("3", "", callback.video.id + "");
        Context context = callback.host.getContext();
        HashMap<String, Object> map = new HashMap<>();
        map.put("play", "finish");
        MobclickAgent.onEventObject(context, "video", map);
        finishReported = true;
      }
      // For example, progress 97 followed by 2 reports the finish. After that, every update below
      // 100 also returns here, which skips the progress record and the event post until progress
      // reaches 100 again.
      currentProgress = 100;
      return;
    }else {
      if (progressListener != null){
        VideoPlayCallback callback = (VideoPlayCallback) progressListener;
        VideoBean video = callback.video;
        // Keeps the maximum, so a replay never lowers the recorded progress.
        if (video.progress < progress) {
          video.progress = progress;
        }
        callback.video.totalTime = totalTime;
      }
      currentProgress = progress;
    }
    // For example, with lastReportTime 2400 and currentTime 3500, the gap is 1100 ≥ 1000, so the
    // event is posted and lastReportTime becomes 3500. The time is updated even when no listener
    // is set.
    if (currentTime - lastReportTime >= 1000) {
      if (progressListener != null) {
        EventBus.getDefault().post(new StatusCode(2));
      }
      lastReportTime = currentTime;
    }
  }

  public void setSource(String url){
    setUp(url, true, "");
  }

  public void setVideoPlayProgress(PlayProgressListener listener){
    this.progressListener = listener;
  }

  @Override
  public void startPlayLogic() {
    if (mVideoAllCallBack != null) {
      // Notifies the callback and then prepares the video directly, without calling the base
      // startPlayLogic.
      mVideoAllCallBack.onClickStartThumb(mOriginUrl, mTitle, this);
    }
    prepareVideo();
  }

  /**
   * Declares no methods; the listener is only ever used through a cast to VideoPlayCallback.
   */
  public interface PlayProgressListener {

  }
}
