/*
 * Response holding a code and a message; the videos are reached through data and then the list, so
 * both levels can be null.
 */
package com.fentario.pgg.http.bean;

import java.io.Serializable;

public class VideoListBean implements Serializable {

    public int code;
    public String message;

    public VideoList data;
}
