/*
 * Login result holding a token, expiry, user details and new-user flags; userId is a String here
 * but an int in the WeChat login result.
 */
package com.fentario.pgg.http.bean;

import java.io.Serializable;

public class LoginBean implements Serializable {
    public String token;
    public long expireIn;
    public String userId;
    public String nickname;
    public String headimgurl;
    public int newuserprize;
    public boolean isNewUser;
    //openid是否可修改，0-可修改，1-不可修改
    public int openidstatus;
}
