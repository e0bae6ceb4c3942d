/*
 * One video comment: an int id, a display time kept as text, author data, the comment text and a
 * like count.
 */
package com.fentario.pgg.http.bean;

import java.io.Serializable;

public class VideoCommentBean implements Serializable {
    public int id;
    /** 时间 */
    public String showtime;

    public String headimg;

    public String  nickname;

    public String  commentinfo;

    public int likenum;
}
