/*
 * Reading progress as two int counters, the number read and the time spent.
 */
package com.fentario.pgg.http.bean;

import java.io.Serializable;

public class ReadProgressBean implements Serializable {
    public int readnum;
    public int readtime;
}
