/*
 * Splash ad settings: a type selector plus id fields for several networks, with nothing here tying
 * the type value to which ids are filled.
 */
package com.fentario.pgg.http.bean;

import java.io.Serializable;

public class ConfigSplashAdBean implements Serializable {
    public int adType;//开屏广告类型 0：融合，1：优量汇，2：穿山甲
    public String ttAppId;
    public String ttPosId;
    public String adviewId;
    public String sdkKey;
    public String gdtId;
    public String gdtPostion;
}
