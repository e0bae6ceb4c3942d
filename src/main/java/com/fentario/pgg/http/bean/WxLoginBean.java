/*
 * WeChat login result with a fixed serial version; userId is an int here but a String in the other
 * login result.
 */
package com.fentario.pgg.http.bean;

import java.io.Serializable;

public class WxLoginBean implements Serializable {
    public static final long serialVersionUID = 1L;
    public long expireIn;
    public String nickname;
    public String headimgurl;
    public int userId;
    public String token;
    public int newuserprize;
    public boolean isNewUser;
}
