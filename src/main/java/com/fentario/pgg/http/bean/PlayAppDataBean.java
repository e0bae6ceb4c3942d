/*
 * Record of an app-install task: rewards, limits, stay days, download data and a creation time;
 * toString prints only part of it for logging.
 */
package com.fentario.pgg.http.bean;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class PlayAppDataBean implements Serializable {
    public String md5;
    public int earnlimit;
    public int budget;
    /**
     * A fully qualified Date object, which the default serialization writes out together with the
     * bean.
     */
    public java.util.Date creattime;
    public String title;
    public int stayreward;
    public String description;
    public String imgurl;
    public String downurl;
    public String appname;
    public String packagename;
    public int stayday;
    public int delaytime;
    public int status;
    public int installreward;

    @NonNull
    @Override
    public String toString() {
        // Writes one field per line and skips earnlimit, budget, creattime, stayreward and
        // stayday; a null string prints as the text null, so a missing title gives "title:null".
        return "PlayAppDataBean:[" +
                "title:" + title +
                "\ndescription:" + description +
                "\nimgurl:" + imgurl +
                "\ndownurl:" + downurl +
                "\nappname:" + appname +
                "\npackagename:" + packagename +
                "\ndelaytime:" + delaytime +
                "\nstatus:" + status +
                "\nmd5:" + md5 +
                "\ninstallreward:"+installreward+
                "\n]";
    }
}
