/*
 * Native ad choice holding an ad type string, an int delay and a second type string.
 */
package com.fentario.pgg.http.bean;

import java.io.Serializable;

public class NativeAd implements Serializable {
    public String adtype;
    public int delaytime;
    public String backadtype;
}
