/*
 * Groups lists of app and position id entries, each with its own rate, plus one nested object that
 * has its own rates and lists.
 */
package com.fentario.pgg.http.bean;

import java.io.Serializable;
import java.util.List;

//不同用户ID配置比例
public class ConfigAppIdSetBean implements Serializable {

    /**
     * Every list here stays null when it is not set, so callers check it before iterating.
     */
    public List<ConfigTTAdBean> tt;
    public List<ConfigTTAdBean> ttDraw;
    public List<ConfigGdtVideoAdBean> gdtVideo;
    public List<ConfigTTVideoAdBean> ttvideo;
    public GdtNewBean gdtNew;
}
