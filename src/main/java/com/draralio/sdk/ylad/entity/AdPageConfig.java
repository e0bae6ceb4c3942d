/*
 * Ad settings for one position: the position key, channel id, mark_pos text and the list of ad ids
 * for that position.
 */
package com.draralio.sdk.ylad.entity;

import java.util.List;

/** Ad config of one position (and channel). */
public class AdPageConfig {

    public String position;
    /**
     * Defaults to the empty string rather than null, so a config with no channel still returns a
     * usable value.
     */
    public String channel_id = "";
    public String mark_pos;
    public List<AdIDConfig> idConfigs;

    public String getPosition() {
        return position;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getMark_pos() {
        return mark_pos;
    }

    public List<AdIDConfig> getIdConfigs() {
        return idConfigs;
    }
}
