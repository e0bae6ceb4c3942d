/*
 * Wraps the list of video entries, which is null until it is set.
 */
package com.fentario.pgg.http.bean;

import java.io.Serializable;
import java.util.List;

public class VideoList implements Serializable {

    public List<VideoBean> videos;
}
