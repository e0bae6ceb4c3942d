/*
 * Contract for one ad network adapter. request loads an ad for an AdBottom slot and reports
 * through the listener. onRender places that slot's ad in a container. onPause, onResume and
 * onDestroy pass the host's lifecycle to the same slot.
 */
package com.draralio.sdk.ylad.engine.third;

import android.content.Context;
import android.view.ViewGroup;

import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

/** One ad network's adapter. */
public interface ThirdRequest {
    void onDestroy(AdBottom bottom);

    void onPause(AdBottom bottom);

    void onRender(AdBottom bottom, ViewGroup container, YLInnerAdListener listener);

    void onResume(AdBottom bottom);

    void request(YLInnerAdListener listener, AdBottom bottom, YLAdEntity adEntity, YLAdConstants.AdName adName, Context context);
}
