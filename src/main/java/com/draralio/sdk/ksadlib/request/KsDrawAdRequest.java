/*
 * Loads one draw ad for a slot and wires its events to the caller's YLInnerAdListener. request()
 * loads the ad for the numeric psid from the AdBottom and stores it in ksDrawAd. onRender later
 * takes the ad's view and places it in a container, and onPause and onResume hide and show that
 * view. onDestroy detaches the view, drops the ad's interaction listener and clears both fields.
 * onRender has nothing to show until a load has succeeded, and rendering with no loaded ad does
 * nothing.
 */
package com.draralio.sdk.ksadlib.request;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.third.ThirdRequest;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

import java.util.List;

public class KsDrawAdRequest implements ThirdRequest {

    /**
     * Set only by a successful load in request(); it is null before that and after onDestroy.
     */
    public KsDrawAd ksDrawAd;
    public View ksView;

    @Override
    public void onDestroy(AdBottom bottom) {
        // A view can have only one parent, so it is taken out of whatever container holds it
        // before the reference is dropped.
        if(ksView!=null && ksView.getParent()!=null){
            ((ViewGroup)ksView.getParent()).removeView(ksView);
        }
        FSLogcat.d("YL_AD_KS:", "ks destroy");
        if (ksDrawAd != null) {
            // Clearing the listener stops the ad from calling back into the listener that
            // request() captured after this object is torn down.
            ksDrawAd.setAdInteractionListener(null);
        }
        ksDrawAd = null;
        ksView = null;
    }

    @Override
    public void onPause(AdBottom bottom) {
        if (ksView != null) {
            // GONE also removes the view from layout; onResume sets it back to VISIBLE.
            ksView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRender(final AdBottom bottom,  final ViewGroup container, final YLInnerAdListener adListener) {
        if (container == null) return;
        if (ksDrawAd != null) {
            // The view is fetched again on each render, using the container's context.
            ksView = ksDrawAd.getDrawView(container.getContext());
            if (ksView != null) {
                container.setVisibility(View.VISIBLE);
                // The view is removed from any other parent first, because adding a view that
                // already has a parent would fail.
                if(ksView.getParent()!=null && ksView.getParent()!=container){
                    ((ViewGroup)ksView.getParent()).removeViewInLayout(ksView);
                }
                // The container ends up with this view as its full-size child. If the container is
                // empty, the view is added. If its first child is another view, the container is
                // emptied first. If the view is already the first child, nothing changes.
                if (container.getChildCount() == 0) {
                    container.addView(ksView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                } else if (container.getChildAt(0) != ksView) {
                    container.removeAllViewsInLayout();
                    container.addView(ksView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }
        }
    }

    @Override
    public void onResume(AdBottom bottom) {
        if (ksView != null) {
            ksView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void request(final YLInnerAdListener listener, final AdBottom bottom, final YLAdEntity adEntity,
                        final YLAdConstants.AdName adName, Context context) {
        if (listener == null) {
            FSLogcat.e("YL_AD_KS:", "listener can not be null");
            return;
        }
        // Probing for the SDK class lets a host app built without it get error 1004 instead of
        // crashing.
        try {
            Class.forName("com.kwad.sdk.api.KsAdSDK");
        }catch (ClassNotFoundException e){
            listener.onError(adEntity.getAlli(), adEntity,1004,"has no ks sdk");
            return;
        }
        KsLoadManager manager = KsAdSDK.getLoadManager();
        try {
            // The psid must parse as a long. A non-numeric value throws NumberFormatException,
            // which the catch below reports as error 1004.
            long psid = Long.parseLong(bottom.getPsid());
            // adNum(1) asks for a single ad, and only the first list entry is used in any case.
            KsScene scene = new KsScene.Builder(psid).adNum(1).build();
            FSLogcat.d("YL_AD_KS:", "ks request start:" + adEntity.getPid());
            manager.loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
                @Override
                public void onError(int errorCode, String errorMessage) {
                        listener.onError(adEntity.getAlli(), adEntity,1004,"code:"+errorCode+"  msg:"+errorMessage);
                }

                @Override
                public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
                    // On a null or empty list only a log line is written, and the listener gets
                    // neither success nor error.
                    if (list != null && !list.isEmpty()) {
                        ksDrawAd = list.get(0);
                        ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                listener.onShow(adEntity.getAlli(), false, adEntity);
                            }

                            @Override
                            public void onAdClicked() {
                                listener.onClick(adEntity.getAlli(), false, adEntity);
                            }

                            @Override
                            public void onVideoPlayStart() {
                                listener.onVideoStart(bottom.getAlli(), false, adEntity);
                            }

                            @Override
                            public void onVideoPlayPause() {
                                listener.onVideoPause(bottom.getAlli(), false, adEntity);
                            }

                            @Override
                            public void onVideoPlayResume() {
                                listener.onVideoResume(bottom.getAlli(), false, adEntity);
                            }

                            @Override
                            public void onVideoPlayEnd() {
                                listener.onVideoComplete(bottom.getAlli(), false, adEntity);
                            }

                            @Override
                            public void onVideoPlayError() {
                                listener.onVideoError(bottom.getAlli(), false, adEntity);
                            }
                        });
                        // Success is reported after the interaction listener is attached, so the
                        // show, click and video events that follow rendering reach the caller.
                        listener.onSuccess(adEntity.getAlli(), false, adEntity);

                    } else {
                        FSLogcat.d("YL_AD_KS:", "ks request empty:" + adEntity.getPid());
                    }
                }
            });
        }catch (Exception e){
            listener.onError(adEntity.getAlli(),adEntity,1004,"sid 配置错误");
        }
    }
}
