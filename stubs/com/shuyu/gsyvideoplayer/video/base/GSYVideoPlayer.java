// Stand-in for GSYVideoPlayer's base player view (com.shuyu.gsyvideoplayer): plays one video at a time through a
// shared android.media.MediaPlayer and drives the subclass's state, UI and progress hooks.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public abstract class GSYVideoPlayer extends FrameLayout implements View.OnClickListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static MediaPlayer sPlayer;
    private static GSYVideoPlayer sOwner;

    protected String mOriginUrl;
    protected String mTitle;
    protected VideoAllCallBack mVideoAllCallBack;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected boolean mLooping;
    protected boolean mAutoFullWithSize;

    private boolean mPauseBeforePrepared;
    private boolean mFirstTickDone;
    private Surface mSurface;
    private Handler mHandler;
    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    public GSYVideoPlayer(Context context) {
        super(context);
        init(getContext());
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(getContext());
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(getContext());
    }

    protected void init(Context context) {
        mHandler = new Handler(Looper.getMainLooper());
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                mSurface = new Surface(texture);
                if (sOwner == GSYVideoPlayer.this) {
                    sPlayer.setSurface(mSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (sOwner == GSYVideoPlayer.this) {
                    sPlayer.setSurface(null);
                }
                mSurface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        addView(textureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        inflate(context, getLayoutId(), this);
        setOnClickListener(this);
    }

    public abstract int getLayoutId();

    public abstract void startPlayLogic();

    /**
     * cacheWithPlay is ignored here, so playback never goes through a local cache, as it does in
     * GSYVideoPlayer when the flag is true.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        if (sOwner == this && (url == null || !url.equals(mOriginUrl))) {
            releaseShared();
        }
        mOriginUrl = url;
        mTitle = title;
        if (sOwner != this) {
            setStateAndUi(CURRENT_STATE_NORMAL);
        }
        return true;
    }

    protected void prepareVideo() {
        releaseShared();
        final MediaPlayer player = new MediaPlayer();
        sPlayer = player;
        sOwner = this;
        mPauseBeforePrepared = false;
        mFirstTickDone = false;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (sPlayer != mp) return;
                if (mPauseBeforePrepared) {
                    setStateAndUi(CURRENT_STATE_PAUSE);
                    return;
                }
                mp.start();
                setStateAndUi(CURRENT_STATE_PLAYING);
                setProgressAndTime(0, 0, 0, mp.getDuration());
                mHandler.postDelayed(mTicker, 1000);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (sPlayer != mp) return;
                if (mLooping) {
                    mp.seekTo(0);
                    mp.start();
                } else {
                    mHandler.removeCallbacks(mTicker);
                    setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
                    onAutoCompletion();
                    GSYVideoPlayer.this.onCompletion();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (sPlayer == mp) {
                    mHandler.removeCallbacks(mTicker);
                    setStateAndUi(CURRENT_STATE_ERROR);
                }
                return true;
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (sPlayer == mp) GSYVideoPlayer.this.onBufferingUpdate(percent);
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (sPlayer == mp) GSYVideoPlayer.this.onSeekComplete();
            }
        });
        setStateAndUi(CURRENT_STATE_PREPAREING);
        try {
            player.setDataSource(mOriginUrl);
            if (mSurface != null) {
                player.setSurface(mSurface);
            }
            player.prepareAsync();
        } catch (Exception e) {
            setStateAndUi(CURRENT_STATE_ERROR);
        }
    }

    private void tick() {
        if (sOwner != this || mCurrentState != CURRENT_STATE_PLAYING) return;
        int position = sPlayer.getCurrentPosition();
        int duration = sPlayer.getDuration();
        setProgressAndTime(duration > 0 ? (int) (position * 100L / duration) : 0, 100, position, duration);
        if (!mFirstTickDone) {
            mFirstTickDone = true;
            onSurfaceUpdated(mSurface);
        }
        mHandler.postDelayed(mTicker, 1000);
    }

    private static void releaseShared() {
        GSYVideoPlayer owner = sOwner;
        MediaPlayer player = sPlayer;
        sOwner = null;
        sPlayer = null;
        if (player != null) {
            player.release();
        }
        if (owner != null) {
            owner.mHandler.removeCallbacks(owner.mTicker);
            owner.setStateAndUi(CURRENT_STATE_NORMAL);
        }
    }

    public void onVideoPause() {
        GSYVideoPlayer owner = sOwner;
        if (owner == null) return;
        owner.mHandler.removeCallbacks(owner.mTicker);
        if (owner.mCurrentState == CURRENT_STATE_PREPAREING) {
            owner.mPauseBeforePrepared = true;
        } else if (owner.mCurrentState == CURRENT_STATE_PLAYING) {
            sPlayer.pause();
            owner.setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    /**
     * seek is ignored here and MediaPlayer carries on from where it paused, whereas GSYVideoPlayer
     * uses it to decide whether to seek back to the saved position.
     */
    public void onVideoResume(boolean seek) {
        if (sOwner != this) return;
        mPauseBeforePrepared = false;
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            sPlayer.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
            mHandler.removeCallbacks(mTicker);
            mHandler.postDelayed(mTicker, 1000);
        }
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    /**
     * No buffering state is ever set here, so changeUiToPlayingBufferingShow is never called,
     * unlike GSYVideoPlayer, which enters a buffering state when the player reports buffering
     * start.
     */
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
        }
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
    }

    public void onAutoCompletion() {
    }

    public void onCompletion() {
    }

    public void onBufferingUpdate(int percent) {
    }

    public void onSeekComplete() {
    }

    public void onSurfaceUpdated(Surface surface) {
    }

    /**
     * Does nothing here, so tapping the view starts or pauses nothing unless a subclass overrides
     * this, unlike GSYVideoPlayer, which handles its start button and surface taps.
     */
    @Override
    public void onClick(View v) {
    }

    protected abstract void changeUiToCompleteShow();

    protected abstract void changeUiToError();

    protected abstract void changeUiToNormal();

    protected abstract void changeUiToPauseShow();

    protected abstract void changeUiToPlayingBufferingShow();

    protected abstract void changeUiToPlayingShow();

    protected abstract void changeUiToPreparingShow();

    /**
     * Nothing here calls the dialog, touch or audio-loss hooks below, whereas GSYVideoPlayer
     * drives them from touch gestures and loss of audio focus.
     */
    protected abstract void dismissBrightnessDialog();

    protected abstract void dismissProgressDialog();

    protected abstract void dismissVolumeDialog();

    protected abstract void hideAllWidget();

    protected abstract void onClickUiToggle();

    protected abstract void onLossAudio();

    protected abstract void showBrightnessDialog(float percent);

    protected abstract void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration);

    protected abstract void showVolumeDialog(float deltaY, int volumePercent);

    protected abstract void showWifiDialog();

    protected abstract void touchDoubleUp();

    protected abstract void touchSurfaceUp();
}
