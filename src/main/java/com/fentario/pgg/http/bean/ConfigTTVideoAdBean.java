/*
 * App and position id entry with a rate, used for the video list and kept separate from the other
 * entry types.
 */
package com.fentario.pgg.http.bean;

import java.io.Serializable;

/**
 * 穿山甲信息
 */
public class ConfigTTVideoAdBean implements Serializable {
    /**
     * A fixed serial version keeps older serialized copies readable after compatible field
     * changes.
     */
    public static final long serialVersionUID = 1L;
    public double rate;
    public String appid;
    public String posid;
}
