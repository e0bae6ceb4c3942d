// Stand-in for the Pangle ad manager: loads answer on the main thread with plain placeholder ads; a reward video
// opens its own screen (RewardAdActivity).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TTAdManager {
    static final int NO_FILL = 20001;
    static final long VIDEO_MS = 15000;

    public TTAdNative createAdNative(Context context) {
        return new AdNative(context);
    }

    static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    static FrameLayout placeholder(Context context) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(Color.LTGRAY);
        TextView text = new TextView(context);
        text.setText("AD");
        text.setTextColor(Color.BLACK);
        view.addView(text, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        return view;
    }

    static class AdNative implements TTAdNative {
        final Context context;

        AdNative(Context context) {
            this.context = context;
        }

        private void express(AdSlot slot, NativeExpressAdListener listener, boolean draw) {
            main().post(() -> {
                if (TTAdSdk.noFill) {
                    listener.onError(NO_FILL, "no ad");
                    return;
                }
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                    ads.add(new ExpressAd(context, slot, draw));
                }
                listener.onNativeExpressAdLoad(ads);
            });
        }

        @Override
        public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            express(slot, listener, false);
        }

        @Override
        public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
            express(slot, listener, true);
        }

        /**
         * In this stub the slot and timeoutMs are ignored and the listener's onTimeout is never
         * called, unlike Pangle, which reports onTimeout when a splash ad does not load within the
         * timeout.
         */
        @Override
        public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMs) {
            main().post(() -> {
                if (TTAdSdk.noFill) {
                    listener.onError(NO_FILL, "no ad");
                } else {
                    listener.onSplashAdLoad(new SplashAd(context));
                }
            });
        }

        @Override
        public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
            main().post(() -> {
                if (TTAdSdk.noFill) {
                    listener.onError(NO_FILL, "no ad");
                    return;
                }
                listener.onRewardVideoAdLoad(new RewardVideo());
                listener.onRewardVideoCached();
            });
        }
    }

    static class ExpressAd implements TTNativeExpressAd, View.OnAttachStateChangeListener {
        final FrameLayout view;
        final AdSlot slot;
        final boolean draw;
        ExpressAdInteractionListener listener;
        ExpressVideoAdListener videoListener;
        long played;

        ExpressAd(Context context, AdSlot slot, boolean draw) {
            this.slot = slot;
            this.draw = draw;
            view = placeholder(context);
            view.addOnAttachStateChangeListener(this);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(v, 2);
                }
            });
        }

        @Override
        public View getExpressAdView() {
            return view;
        }

        @Override
        public int getInteractionType() {
            return 2;
        }

        @Override
        public void render() {
            main().post(() -> {
                if (listener != null) {
                    listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
                }
                if (draw && videoListener != null) {
                    videoListener.onVideoLoad();
                }
            });
        }

        @Override
        public void destroy() {
            view.removeAllViews();
            listener = null;
            videoListener = null;
        }

        @Override
        public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void setVideoAdListener(ExpressVideoAdListener listener) {
            this.videoListener = listener;
        }

        @Override
        public void setCanInterruptVideoPlay(boolean canInterrupt) {
        }

        /**
         * The callback is dropped in this stub, so onSelected, onCancel and onRefuse never fire,
         * whereas Pangle calls them from its dislike dialog.
         */
        @Override
        public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            if (listener != null) {
                listener.onAdShow(v, 2);
            }
            if (draw && videoListener != null && played < VIDEO_MS) {
                videoListener.onVideoAdStartPlay();
                v.postDelayed(this::tick, 1000);
            }
        }

        private void tick() {
            if (videoListener == null || !view.isAttachedToWindow()) {
                return;
            }
            played += 1000;
            videoListener.onProgressUpdate(played, VIDEO_MS);
            if (played < VIDEO_MS) {
                view.postDelayed(this::tick, 1000);
            } else {
                videoListener.onVideoAdComplete();
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            if (draw && videoListener != null && played < VIDEO_MS) {
                videoListener.onVideoAdPaused();
            }
        }
    }

    static class SplashAd implements TTSplashAd, View.OnAttachStateChangeListener {
        final FrameLayout view;
        AdInteractionListener listener;

        SplashAd(Context context) {
            view = placeholder(context);
            view.addOnAttachStateChangeListener(this);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(v, 2);
                }
            });
        }

        @Override
        public View getSplashView() {
            return view;
        }

        @Override
        public int getInteractionType() {
            return 2;
        }

        @Override
        public void setSplashInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            main().post(() -> {
                if (listener != null) {
                    listener.onAdShow(view, 2);
                }
            });
            main().postDelayed(() -> {
                if (listener != null) {
                    listener.onAdTimeOver();
                }
            }, 3000);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
        }
    }

    static class RewardVideo implements TTRewardVideoAd {
        RewardAdInteractionListener listener;

        @Override
        public int getInteractionType() {
            return 2;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        /**
         * The listener is dropped in this stub, so no download events reach it, whereas Pangle
         * reports app-download progress to it for ads that install an app.
         */
        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            if (listener == null) {
                return;
            }
            RewardAdActivity.next = listener;
            activity.startActivity(new Intent(activity, RewardAdActivity.class));
        }
    }
}
