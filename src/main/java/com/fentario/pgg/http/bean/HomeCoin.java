/*
 * One integer id paired with an integer coin amount; the list bean collects these pairs.
 */
package com.fentario.pgg.http.bean;

import java.io.Serializable;

//新首页积分控制
public class HomeCoin implements Serializable {
    public int id;//标识，不能硬编码，不能随意变更
    public int coin;//积分
}
