/*
 * Update-check result holding a result code, a download url, update text and an int force flag.
 */
package com.fentario.pgg.http.bean;

import java.io.Serializable;

public class AutoUpdateBean implements Serializable {
    public int resultcode;
    public String url;
    public String updateContent;
    public int isForce;
}
