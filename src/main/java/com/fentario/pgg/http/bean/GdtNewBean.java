/*
 * Holds two rates alongside the two entry lists they belong with; both lists stay null when they
 * are not set.
 */
package com.fentario.pgg.http.bean;

import java.io.Serializable;
import java.util.List;

public class GdtNewBean implements Serializable {
    public double gdtNativeRate;
    public double gdtExpressRate;
    public List<GdtExpressBean> gdtExpress;
    public List<GdtNativeBean> gdtNative;
}
