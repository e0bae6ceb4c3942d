/*
 * Holds the mtid and style strings; style stays text here and is not parsed.
 */
package com.draralio.sdk.ylad.entity;

/** One ad id of a position and the style it is shown in. */
public class AdIDConfig {

    public String mtid;
    public String style;

    public String getMtid() {
        return mtid;
    }

    public String getStyle() {
        return style;
    }
}
