/*
 * Holds the alli and pid strings of one ad request.
 */
package com.draralio.sdk.ylad.entity;

/** One ad request. */
public class YLAdEntity {

    public String alli;
    public String pid;

    public String getAlli() {
        return alli;
    }

    public String getPid() {
        return pid;
    }
}
