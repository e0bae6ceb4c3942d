/*
 * Single entry that pairs an app id and a position id with a rate.
 */
package com.fentario.pgg.http.bean;

import java.io.Serializable;

/**
 * 优量汇信息
 */
public class ConfigGdtVideoAdBean implements Serializable {
    /**
     * A fixed serial version keeps older serialized copies readable after compatible field
     * changes.
     */
    public static final long serialVersionUID = 1L;
    public double rate;
    public String appid;
    public String posid;
}
