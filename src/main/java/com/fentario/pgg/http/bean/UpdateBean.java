/*
 * Update result with an error code and reason; versionCode is text, so comparing versions as
 * numbers needs parsing first.
 */
package com.fentario.pgg.http.bean;

import java.io.Serializable;

public class UpdateBean implements Serializable {
    public int errorCode;
    public String errorReason;
    public String updateContent;
    public String url;
    public String versionCode;
}
