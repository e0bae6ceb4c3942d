/*
 * Keeps at most one prefetched express ad of each network in static fields, a growing list of draw
 * ads, and a reward-video loader with one fallback type. The cache methods start a load only when
 * nothing is kept and no load is pending; the loading flag is cleared in both the success and the
 * error callback. The take methods hand an ad out once and empty the slot, so the next cache call
 * fetches again. Ad ids come from AppContext, which picks config entries by weight, and Pangle
 * calls do nothing until AppContext has started the SDK.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.fentario.pgg.event.RewardVideoClose;
import com.fentario.pgg.event.RewardVideoEvent;
import com.fentario.pgg.http.bean.ConfigAppIdSetBean;
import com.fentario.pgg.http.bean.ConfigTTAdBean;
import com.fentario.pgg.http.bean.ConfigTTVideoAdBean;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.download.util.AdHelper;

/**
 * Prefetched express ads for the reward dialog, draw ads for the feed, and reward videos.
 * Ad types as in the config: "1" GDT, "2" Pangle.
 */
public class AdCache {

    /**
     * Null until the first draw-ad load returns; each later load appends and nothing here removes
     * entries.
     */
    public static List<TTNativeExpressAd> drawAds;

    private static NativeExpressADView gdtView;
    private static TTNativeExpressAd ttAd;
    /**
     * Stop a second request while one is in flight: set before loading and cleared in every load
     * callback.
     */
    private static boolean gdtLoading, ttLoading;

    /**
     * Hands out the kept view at most once: the slot is emptied, so a second call returns null
     * until cacheGdtAd fills it again.
     */
    public static NativeExpressADView takeGdtView() {
        NativeExpressADView view = gdtView;
        gdtView = null;
        return view;
    }

    /** Prefetches one GDT express view when none is kept. */
    public static void cacheGdtAd(Activity activity) {
        if (gdtView != null || gdtLoading) {
            return;
        }
        // getAdIds gives "APPID,PosID" or an empty string; splitting "" yields one element, so the
        // length check sends that case to the literal fallback ids.
        String[] ids = AppContext.getAdIds().split(",");
        String appId = ids.length > 1 ? ids[0] : "YOUR_GDT_APP_ID";
        String posId = ids.length > 1 ? ids[1] : "YOUR_GDT_POS_ID";
        gdtLoading = true;
        new NativeExpressAD(activity, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), appId, posId,
                new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        gdtLoading = false;
                    }

                    @Override
                    public void onADLoaded(List<NativeExpressADView> list) {
                        gdtLoading = false;
                        if (!list.isEmpty()) {
                            gdtView = list.get(0);
                        }
                    }

                    @Override
                    public void onADExposure(NativeExpressADView view) {
                        // Exposure and click are reported as ad statistics under "gdtExpress"; the
                        // render, close and overlay callbacks take no action.
                        AdHelper.reportAdStatistics("gdtExpress", false, "exp", 0, 1);
                    }

                    @Override
                    public void onADClicked(NativeExpressADView view) {
                        AdHelper.reportAdStatistics("gdtExpress", false, "click", 0, 1);
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView view) {
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView view) {
                    }

                    @Override
                    public void onADClosed(NativeExpressADView view) {
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView view) {
                    }

                    @Override
                    public void onADOpenOverlay(NativeExpressADView view) {
                    }

                    @Override
                    public void onADCloseOverlay(NativeExpressADView view) {
                    }
                }).loadAD(1);
    }

    public static TTNativeExpressAd takeTtAd() {
        TTNativeExpressAd ad = ttAd;
        ttAd = null;
        return ad;
    }

    /** Prefetches one Pangle express ad when none is kept. */
    public static void cacheTtAd() {
        Context context = AppContext.getContext();
        TTAdNative adNative = AppContext.createTtAdNative(context);
        // createTtAdNative is null until AppContext.prepare has run, so nothing loads before the
        // SDK starts.
        if (ttAd != null || ttLoading || adNative == null) {
            return;
        }
        ttLoading = true;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width is the pxToDp screen width minus 40 and height 0; if pxToDp gives 360 for the
        // width, the accepted width is 320.
        AdSlot slot = new AdSlot.Builder().setCodeId(AppContext.getTtCodeId()).setSupportDeepLink(true)
                .setAdCount(1).setExpressViewAcceptedSize(AdHelper.pxToDp(context, dm.widthPixels) - 40, 0).build();
        adNative.loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                ttLoading = false;
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                ttLoading = false;
                if (ads != null && !ads.isEmpty()) {
                    ttAd = ads.get(0);
                }
            }
        });
    }

    /** Loads full-screen Pangle draw ads (pos id from appidset.ttDraw) and appends them to drawAds. */
    public static void loadDrawAds(Context context) {
        TTAdNative adNative = AppContext.createTtAdNative(context);
        // One ttDraw entry is chosen at random, weighted by its rate; with no entries, or before
        // the SDK starts, the method returns without loading.
        ConfigTTAdBean bean = AppContext.pickByRate(AdHelper.getSplashAppIdSet().ttDraw, b -> b.rate);
        if (adNative == null || bean == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Asks for three ads sized to the whole screen as converted by pxToDp.
        AdSlot slot = new AdSlot.Builder().setCodeId(bean.posid).setSupportDeepLink(true).setAdCount(3)
                .setExpressViewAcceptedSize(AdHelper.pxToDp(context, dm.widthPixels),
                        AdHelper.pxToDp(context, dm.heightPixels)).build();
        adNative.loadExpressDrawFeedAd(slot, new TTAdNative.NativeExpressAdListener() {
            // A failed load leaves drawAds as it was.
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null result is ignored; otherwise the list is created on first fill and the
                // ads are appended.
                if (ads == null) {
                    return;
                }
                if (drawAds == null) {
                    drawAds = new ArrayList<>();
                }
                drawAds.addAll(ads);
            }
        });
    }

    /**
     * Loads a reward video of adType, then of backAdType when that has none. A Pangle video goes to
     * the main screen as RewardVideoEvent; when nothing fills, RewardVideoClose status 3 ("no
     * video"). Type 1 (GDT) has no reward video here and counts as no fill.
     */
    public static void showRewardVideo(Context context, String adType, String backAdType, String coin, String id, int rewardType) {
        // The ad native is fetched first so that a not-yet-started SDK is handled the same as a
        // non-Pangle type.
        final TTAdNative adNative = AppContext.createTtAdNative(context);
        // Recursion ends because the fallback call passes "0" as its own backup: adType "1",
        // backAdType "2" retries as type 2, and if that fails too, the retry with "0" posts status
        // 3. Unparsable types parse to 0.
        if (AppContext.adTypeOf(adType) != 2 || adNative == null) {
            if (AppContext.adTypeOf(backAdType) > 0) {
                showRewardVideo(context, backAdType, "0", coin, id, rewardType);
            } else {
                EventBus.getDefault().post(new RewardVideoClose(3, rewardType, coin, id));
            }
            return;
        }
        ConfigAppIdSetBean set = AdHelper.getSplashAppIdSet();
        ConfigTTVideoAdBean bean = AppContext.pickByRate(set.ttvideo, b -> b.rate);
        // With no ttvideo entry the code id is the empty string; the request is still sent.
        AdSlot slot = new AdSlot.Builder().setCodeId(bean == null ? "" : bean.posid)
                .setSupportDeepLink(true).setAdCount(1).build();
        adNative.loadRewardVideoAd(slot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // On error the backup type is tried, with "0" as the next backup, so the chain
                // stops after one retry.
                showRewardVideo(context, backAdType, "0", coin, id, rewardType);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The loaded ad is only posted, not played here; the event carries it with the
                // reward type, coin and id.
                EventBus.getDefault().post(new RewardVideoEvent(rewardType, ad, coin, id));
            }

            @Override
            public void onRewardVideoCached() {
            }
        });
    }
}
