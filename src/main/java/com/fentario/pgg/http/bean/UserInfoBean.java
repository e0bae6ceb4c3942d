/*
 * User profile holding a name, avatar url, money kept as text, int points, earnings and two int
 * status flags.
 */
package com.fentario.pgg.http.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {

    public String nickname;
    public String headimgurl;
    public String money;
    public int integral;
    public String moneyTip;
    public int historyEarn;
    public int mobilestatus;
    public int openidstatus;
}
