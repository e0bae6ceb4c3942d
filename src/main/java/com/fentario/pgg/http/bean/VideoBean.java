/*
 * Short-video entry with media urls, author data, progress and counts; like and likenum are
 * separate fields, so updating one leaves the other unchanged.
 */
package com.fentario.pgg.http.bean;

import java.io.Serializable;

public class VideoBean implements Serializable {
    public int id;
    public String videodesc;
    public String videocover;
    public String fileurl;
    public String headimg;
    public String nickname;
    public int like;
    public int progress;
    public int totalTime;
    public int isenc;
    public int commentnum;
    /** 点赞数 */
    public int likenum;
}
