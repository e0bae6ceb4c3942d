/*
 * App and position id entry with a rate; it is its own type, so lists of other entry types cannot
 * hold it.
 */
package com.fentario.pgg.http.bean;

import java.io.Serializable;

/**
 * 穿山甲信息
 */
public class ConfigTTAdBean implements Serializable {
    /**
     * A fixed serial version keeps older serialized copies readable after compatible field
     * changes.
     */
    public static final long serialVersionUID = 1L;
    public double rate;
    public String appid;
    public String posid;
}
