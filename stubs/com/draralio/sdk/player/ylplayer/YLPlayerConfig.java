// Stand-in for the com.draralio video SDK's player config: holds the one player callback the feed reports to.
package com.draralio.sdk.player.ylplayer;

import com.draralio.sdk.player.ylplayer.callback.OnPlayerCallBack;

public class YLPlayerConfig {

    private static final YLPlayerConfig CONFIG = new YLPlayerConfig();

    public OnPlayerCallBack playerCallBack;

    public static YLPlayerConfig config() {
        return CONFIG;
    }

    public void registerPlayerCallBack(OnPlayerCallBack callBack) {
        this.playerCallBack = callBack;
    }

    public void unRegisterPlayerCallback() {
        this.playerCallBack = null;
    }
}
