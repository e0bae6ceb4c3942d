// Stand-in for GSYVideoPlayer's GSYVideoType (com.shuyu.gsyvideoplayer): holds the chosen display type.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    public static final int SCREEN_TYPE_DEFAULT = 0;

    private static int showType = SCREEN_TYPE_DEFAULT;

    /**
     * Stored but never read here, whereas GSYVideoPlayer scales the video by it.
     */
    public static void setShowType(int type) {
        showType = type;
    }
}
