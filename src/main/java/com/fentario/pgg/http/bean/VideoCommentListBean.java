/*
 * Outer layer whose data field leads to the comment list, so callers check both levels for null.
 */
package com.fentario.pgg.http.bean;

import java.io.Serializable;

public class VideoCommentListBean implements Serializable {
    public VideoCommentList data;
}
