/*
 * Two-stage ad config reply. data holds the text as received, and realData holds the parsed Data,
 * set afterwards through setRealData. Data gathers the whole config: feed_play, the per-position
 * page configs, the click and show rules, tradeCode and the per-app configs.
 */
package com.draralio.sdk.ylad.entity;

import java.util.List;

/** Ad config reply: data is the encrypted text; realData is what it decrypts to (kept in the stored copy). */
public class YLAdConfigEntity {

    public String data;
    /**
     * Null until setRealData is called, so readers must check it before use.
     */
    public Data realData;

    public String getData() {
        return data;
    }

    public Data getRealData() {
        return realData;
    }

    public void setRealData(Data realData) {
        this.realData = realData;
    }

    /**
     * Nested, so the parsed config travels inside the same entity that holds the raw reply.
     */
    public static class Data {
        public int feed_play;
        public List<AdPageConfig> ad_list;
        public AdClickConfig adClickConfig;
        public AdShowConfig adShowConfig;
        public String tradeCode;
        public List<AppConfigEntity> appConfigs;

        public int getFeed_play() {
            return feed_play;
        }

        public List<AdPageConfig> getAd_list() {
            return ad_list;
        }

        public AdClickConfig getAdClickConfig() {
            return adClickConfig;
        }

        public AdShowConfig getAdShowConfig() {
            return adShowConfig;
        }

        public String getTradeCode() {
            return tradeCode;
        }

        public List<AppConfigEntity> getAppConfigs() {
            return appConfigs;
        }
    }
}
