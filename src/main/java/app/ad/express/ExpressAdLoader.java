/*
 * Loads one express ad and hands it to the host dialog. Type 1 goes through NativeExpressAD and
 * host.showGdtExpressAd; type 2 goes through TTAdNative and host.showTtExpressAd. Each branch
 * first takes a ready ad from AdCache and starts a request only when none is there. Any load
 * failure calls loadAd again with currRetry as the ad type and "0" as its fallback. Nothing is
 * loaded when the type string is empty or adTypeOf maps it to something other than 1 or 2.
 */
package app.ad.express;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import app.download.util.AdHelper;
import app.core.AdCache;
import app.core.AppContext;
import app.util.ToastHelper;

import java.util.List;

        /**
         * 请求模板广告
         * 广告类型：1=广点通，2=穿山甲
         */
        public class ExpressAdLoader {
            /**
             * Dialog that shows the loaded ad; its activity is also passed to the type-1 request
             * and to AdCache.cacheGdtAd.
             */
            public final RewardDialog host;

            public ExpressAdLoader(RewardDialog host) {
                this.host = host;
            }

            /**
             * adType picks the network for this attempt and currRetry names the type to try if it
             * fails. Each fallback call passes "0" as its own currRetry, so whether the chain goes
             * further depends on what adTypeOf makes of "0".
             */
            public void loadAd(Context context, String adType, String currRetry) {
                // While ToastHelper.isBlocked() is true, the call returns without loading and
                // without falling back.
                if (ToastHelper.isBlocked()) {
                    return;
                }
                // An empty adType, or one that adTypeOf maps to zero or less, ends the call; a
                // fallback chain can stop here.
                if (TextUtils.isEmpty(adType) || AppContext.adTypeOf(adType) <= 0){
                    return;
                }
                int type = AppContext.adTypeOf(adType);
                if (type == 1) {
                    // A cached view is shown at once and no network request is made.
                    NativeExpressADView adView = AdCache.takeGdtView();
                    if (adView != null) {
                        host.showGdtExpressAd(adView);
                    } else {
                        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
                        // getAdIds() is read as "appId,posId", so "111,222" gives appid 111 and
                        // posId 222; with fewer than two comma parts, the fixed ids below are
                        // used.
                        String[] split = AppContext.getAdIds().split(",");
                        String appid, posId;
                        if (split.length > 1) {
                            appid = split[0];
                            posId = split[1];
                        } else {
                            appid = "YOUR_GDT_APP_ID";
                            posId = "YOUR_GDT_POS_ID";
                        }
                        NativeExpressAD adManager = new NativeExpressAD(host.getActivity(), adSize, appid, posId, new NativeExpressAD.NativeExpressADListener() {
                            @Override
                            public void onNoAD(AdError adError) {
                                // No fill: the whole load is retried with the fallback type.
                                loadAd(context, currRetry, "0");
                            }

                            @Override
                            public void onADLoaded(List<NativeExpressADView> list) {
                                // Only the first view is shown; an empty list is handled like no
                                // fill.
                                if (list.size() > 0) {
                                    NativeExpressADView gdtAd = list.get(0);
                                    host.showGdtExpressAd(gdtAd);
                                } else {
                                    loadAd(context, currRetry, "0");
                                }
                            }

                            @Override
                            public void onRenderFail(NativeExpressADView nativeExpressADView) {

                            }

                            @Override
                            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {


                            }

                            @Override
                            public void onADExposure(NativeExpressADView nativeExpressADView) {
                                // Exposure and click are reported through AdHelper.reportEvent
                                // under the "gdtExpress" key.
                                AdHelper.reportEvent("gdtExpress", false, "exp", 0, 1);
                            }

                            @Override
                            public void onADClicked(NativeExpressADView nativeExpressADView) {
                                AdHelper.reportEvent("gdtExpress", false, "click", 0, 1);
                            }

                            @Override
                            public void onADClosed(NativeExpressADView nativeExpressADView) {

                            }

                            @Override
                            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {


                            }

                            @Override
                            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

                            }

                            @Override
                            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

                            }
                        });
                        // Requests a single ad; the result arrives in the listener above.
                        adManager.loadAD(1);
                    }
                    // Runs on both paths, after the cached ad is shown or after the request is
                    // started.
                    AdCache.cacheGdtAd(host.getActivity());
                } else if (type == 2) {
                    TTNativeExpressAd ttAd = AdCache.takeTtAd();
                    if (ttAd != null) {
                        host.showTtExpressAd(ttAd);
                    } else {
                        String codeId = AppContext.getTtCodeId();
                        DisplayMetrics metrics = AppContext.getContext().getResources().getDisplayMetrics();
                        // Accepted width is AdHelper.pxToDp of the screen width minus 40: if that
                        // gives 360, ads are requested 320 wide. A height of 0 is passed with it.
                        int width = AdHelper.pxToDp(AppContext.getContext(), metrics.widthPixels) - 40;
                        // A null TTAdNative skips the request and goes straight to the fallback
                        // type.
                        TTAdNative ttAdNative = AppContext.createTtAdNative(context);
                        if (ttAdNative != null) {
                            ttAdNative.loadNativeExpressAd(new AdSlot.Builder().setCodeId(codeId) // 广告位id
                                    .setSupportDeepLink(true)
                                    .setAdCount(1)
                                    .setExpressViewAcceptedSize(width, 0)
                                    .build(), new TTAdNative.NativeExpressAdListener() {
                                @Override
                                public void onError(int code, String message) {
                                    retryLoad(ExpressAdLoader.this, currRetry, context);
                                }

                                @Override
                                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                                    if (ads.size() > 0) {
                                        TTNativeExpressAd ttNativeExpressAd = ads.get(0);
                                        // A null first ad is ignored: nothing is shown and no
                                        // fallback is tried.
                                        if (ttNativeExpressAd != null) {
                                            host.showTtExpressAd(ttNativeExpressAd);
                                        }
                                    } else {
                                        loadAd(context, currRetry, "0");
                                    }
                                }
                            });
                        } else {
                            loadFallback(currRetry, context);
                        }
                    }
                    // As in the type-1 branch, this runs after either the cached path or the
                    // request path.
                    AdCache.cacheTtAd();
                }
            }

            /**
             * Static form of the fallback call, used by the type-2 error callback.
             */
            public static void retryLoad(ExpressAdLoader loader, String currRetry, Context context) {
                loader.loadAd(context, currRetry, "0");
            }

            /**
             * Fallback call used when no TTAdNative could be created.
             */
            public final void loadFallback(String currRetry, Context context) {
                loadAd(context, currRetry, "0");
            }
        }
