/*
 * Wraps the list of comments, which is null until it is set.
 */
package com.fentario.pgg.http.bean;

import java.io.Serializable;
import java.util.List;

public class VideoCommentList implements Serializable {
    public List<VideoCommentBean> comments;
}
