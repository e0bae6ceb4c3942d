/*
 * Pairs a rate with an ad type string; nothing here checks the string's value.
 */
package com.fentario.pgg.http.bean;

import java.io.Serializable;

//激励视频配置
public class ConfigVideoAdBean implements Serializable {
    public double rate;
    public String adtype;
}
