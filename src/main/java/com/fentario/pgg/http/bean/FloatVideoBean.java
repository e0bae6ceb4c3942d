/*
 * Floating ball counters plus a tick time; videostatus is a plain int, so nothing here keeps it
 * within the listed states.
 */
package com.fentario.pgg.http.bean;

import java.io.Serializable;

/**
 * 悬浮球相关设置最小状态说明 0 未签到（本地） 1 未到签到时间（本地） 2 签到成功（服务器回调） 3 观看完成（服务器回调） 4 每日观看次数完成（服务器回调）
 */
public class FloatVideoBean implements Serializable {
    public int show;
    public int videogetnum;
    public int videodaynum;
    public long videoticktime;
    public int videostatus;

}
