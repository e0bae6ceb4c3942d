/*
 * Lock-screen gift settings: an int show flag, a money amount kept as text, and a url.
 */
package com.fentario.pgg.http.bean;

import java.io.Serializable;

/**
 * 礼包锁屏显示
 */
public class LockGiftBean implements Serializable {
    public int show;
    public String money;
    public String url;
}
