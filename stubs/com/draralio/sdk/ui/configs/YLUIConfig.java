// Stand-in for the com.draralio video SDK's UI config: the comment setting and the share callback the feed uses.
package com.draralio.sdk.ui.configs;

import com.draralio.sdk.ui.configs.callback.ShareCallback;

public class YLUIConfig {

    private static final YLUIConfig INSTANCE = new YLUIConfig();

    public CommentConfig.CommentType commentType = CommentConfig.CommentType.SHOW_COMMENT;
    public ShareCallback shareCallback;

    public static YLUIConfig getInstance() {
        return INSTANCE;
    }

    public YLUIConfig videoComment(CommentConfig.CommentType type) {
        this.commentType = type;
        return this;
    }

    public YLUIConfig registerShareCallBack(ShareCallback callback) {
        this.shareCallback = callback;
        return this;
    }
}
