/*
 * Entry pairing an app id and a native position id with a rate, listed in the nested id object.
 */
package com.fentario.pgg.http.bean;

import java.io.Serializable;

public class GdtNativeBean implements Serializable {
    public String APPID;
    public String NativePosID;
    public double rate;
}
