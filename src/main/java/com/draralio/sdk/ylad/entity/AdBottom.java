/*
 * Public alli and psid strings with matching getters; nothing validates them, so either may be
 * null.
 */
package com.draralio.sdk.ylad.entity;

/** One slot's ad network settings: network name and that network's position id. */
public class AdBottom {

    public String alli;
    public String psid;

    public String getAlli() {
        return alli;
    }

    public String getPsid() {
        return psid;
    }
}
