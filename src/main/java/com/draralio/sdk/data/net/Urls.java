/*
 * Builds a full request URL from a relative path and a base server, which the system property can
 * replace.
 */
package com.draralio.sdk.data.net;

public class Urls {

    /** The SDK's server; the system property app.api.baseUrl sends it elsewhere, as for the app's own clients. */
    public static final String HOST = "http://api.example/";

    public static String getCommonUrl(String path) {
        String base = System.getProperty("app.api.baseUrl");
        // A missing or empty property falls back to HOST.
        if (base == null || base.isEmpty()) base = HOST;
        if (!base.endsWith("/")) base = base + "/";
        return base + path;
    }
}
