/*
 * Wraps one video ad entry under the field draw, which stays null when it is not set.
 */
package com.fentario.pgg.http.bean;

import java.io.Serializable;

public class DrawTypeBean implements Serializable {
    public VideoAdBean draw;
}
