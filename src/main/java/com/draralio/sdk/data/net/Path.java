/*
 * Relative endpoint paths with no leading slash, so they can follow a base URL that ends in "/".
 */
package com.draralio.sdk.data.net;

public class Path {
    public static final String VIDEO_CHANNEL = "sdk/video/channel";
    public static final String VIDEO_UGC_ALBUM = "sdk/video/ugc/album";
    public static final String VIDEO_AD_CONFIG = "sdk/video/ad/config";
}
