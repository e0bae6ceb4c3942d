/*
 * Reward result holding points, money text, nested video and native ad choices, and updated
 * counters; each nested object is null when it is not set.
 */
package com.fentario.pgg.http.bean;

import java.io.Serializable;

public class RewardBean implements Serializable {
    public int integral;
    public String money;
    public VideoAdBean videoAd;
    public NativeAd nativeAd;
    public int refreshcoins;
    public int userinteger;
    public int signinNum;

}
