/*
 * Access to the ad config. init takes a YLAdConfigEntity and reports success as a boolean. The
 * getters then look up settings by position key, media id or app id, and getMarkPos returns
 * int-keyed bounds. requestAdConfig and refreshAdConfig take a vuid.
 */
package com.draralio.sdk.ylad.service;

import android.util.SparseArray;

import com.draralio.sdk.ylad.entity.AdClickConfig;
import com.draralio.sdk.ylad.entity.AdMarkNum;
import com.draralio.sdk.ylad.entity.AdPageConfig;
import com.draralio.sdk.ylad.entity.AdShowConfig;
import com.draralio.sdk.ylad.entity.AppConfigEntity;
import com.draralio.sdk.ylad.entity.YLAdConfigEntity;

public interface AdConfigService {
    boolean init(YLAdConfigEntity data);

    AdPageConfig getAdConfig(String key);

    int getPlayerStyle();

    AdClickConfig getAdClickConfig();

    AdShowConfig getAdShowConfig();

    String getTradeCode();

    AppConfigEntity getAppConfigByID(String appId);

    int getStyle(String key, String mediaId);

    SparseArray<AdMarkNum> getMarkPos(String key);

    void requestAdConfig(String vuid);

    void refreshAdConfig(String vuid);
}
