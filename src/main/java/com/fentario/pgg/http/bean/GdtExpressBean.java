/*
 * Entry pairing an app id and an express position id with a rate, listed in the nested id object.
 */
package com.fentario.pgg.http.bean;

import java.io.Serializable;

public class GdtExpressBean implements Serializable {
    public String APPID;
    public String NativeExpressPosID;
    public double rate;
}
