/*
 * Serializable event that pairs a reward-video ad object from the imported ad SDK with a gold
 * amount, an id and a type.
 */
package com.fentario.pgg.event;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.io.Serializable;

public class RewardVideoEvent implements Serializable {

    public TTRewardVideoAd ttRewardVideoAd;
    public String gold;
    public String id;

    public int type;

    /**
     * Type comes first here, unlike the close event's constructor, which takes status first and
     * type second.
     */
    public RewardVideoEvent(int type,TTRewardVideoAd ttRewardVideoAd, String gold, String id) {
        this.type=type;
        this.ttRewardVideoAd = ttRewardVideoAd;
        this.gold = gold;
        this.id = id;

    }
}
