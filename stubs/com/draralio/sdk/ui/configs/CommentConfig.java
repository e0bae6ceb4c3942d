// Stand-in for the com.draralio video SDK's comment setting.
package com.draralio.sdk.ui.configs;

public class CommentConfig {
    public enum CommentType {
        SHOW_COMMENT, DISMISS_COMMENT
    }
}
