/*
 * One int switch; nothing here limits its value to zero or one.
 */
package com.fentario.pgg.http.bean;

import java.io.Serializable;

public class NoAdConfig implements Serializable {
    public int noad;
}
