/*
 * Floating ball settings: an int show flag, a money amount kept as text, and two urls.
 */
package com.fentario.pgg.http.bean;

import java.io.Serializable;

/**
 * 消息通知悬浮球
 */
public class FloatLockBean implements Serializable {
    public int show;
    public String money;
    public String url;
    public String coinurl;
}
