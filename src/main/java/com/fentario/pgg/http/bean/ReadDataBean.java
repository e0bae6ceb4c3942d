/*
 * Record of a reading task; id, status and readtime are strings while times, counts and money
 * amounts are ints, and toString prints only part of it.
 */
package com.fentario.pgg.http.bean;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class ReadDataBean implements Serializable {
    public String id;
    public String status;
    public String title;
    public String readtime;
    public int alltime;
    public int newsnum;
    public int integer;
    public int budget;//剩余赚钱金额
    public String img;
    public String listurl;
    public String descflow;//停留时间文字
    public String showflow;//流程浮层文字
    public int threadinteger;//线程赚的钱


    @NonNull
    @Override
    public String toString() {
        // Writes one field per line and skips budget, img, descflow, showflow and threadinteger;
        // null strings print as null.
        return "ReadDataBean:[" +
                "id:" + id +
                "\nlisturl:" + listurl +
                "\nreadtime:" + readtime +
                "\nalltime:" + alltime +
                "\nnewsnum:" + newsnum +
                "\ninteger:" + integer +
                "\ntitle:" + title +
                "\nstatus:" + status +
                "\n]";
    }
}
