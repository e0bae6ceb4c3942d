/*
 * Holds a single money amount as a String, so callers parse it before doing arithmetic.
 */
package com.fentario.pgg.http.bean;

import java.io.Serializable;

public class NewUserBean implements Serializable {
    public String newusermoney;
}
