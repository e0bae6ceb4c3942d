/*
 * WeChat bind result holding only a nickname and an avatar url.
 */
package com.fentario.pgg.http.bean;

import java.io.Serializable;

public class WxBindBean implements Serializable {
    public String nickname;
    public String headimgurl;
}
