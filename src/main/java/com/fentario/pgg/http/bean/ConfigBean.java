/*
 * Middle node of the ad configuration tree, reached through the wrapper's field; it holds splash
 * settings, id lists, video ad rates and an int step limit.
 */
package com.fentario.pgg.http.bean;

import java.io.Serializable;
import java.util.List;

public class ConfigBean implements Serializable {
    public ConfigSplashAdBean splashAd;
    public ConfigAppIdSetBean appidset;
    public List<ConfigVideoAdBean> videoad;
    public int maxchangestep;
}
