/*
 * Callbacks through which an ad network adapter reports one ad's lifecycle: load success or error,
 * show, click, and video start, pause, resume, complete and error. Every call carries the alli
 * value and the ad entity. All calls except onError add a boolean flag, and only onError adds a
 * code and a message.
 */
package com.draralio.sdk.ylad;

import com.draralio.sdk.ylad.entity.YLAdEntity;

public interface YLInnerAdListener {
    void onError(String alli, YLAdEntity entity, int code, String msg);

    void onSuccess(String alli, boolean flag, YLAdEntity entity);

    void onShow(String alli, boolean flag, YLAdEntity entity);

    void onClick(String alli, boolean flag, YLAdEntity entity);

    void onVideoStart(String alli, boolean flag, YLAdEntity entity);

    void onVideoPause(String alli, boolean flag, YLAdEntity entity);

    void onVideoResume(String alli, boolean flag, YLAdEntity entity);

    void onVideoComplete(String alli, boolean flag, YLAdEntity entity);

    void onVideoError(String alli, boolean flag, YLAdEntity entity);
}
