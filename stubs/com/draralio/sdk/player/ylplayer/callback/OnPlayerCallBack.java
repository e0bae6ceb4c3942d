// Stand-in for the com.draralio video SDK's player callback interface.
package com.draralio.sdk.player.ylplayer.callback;

public interface OnPlayerCallBack {
    void onStart(String videoId, String callbackData, String reportParams);

    void onPause(String videoId, String callbackData, String reportParams);

    void onResume(String videoId, String callbackData, String reportParams);

    void onComplete(String videoId, String callbackData, String reportParams);

    void onLoopComplete(String videoId, String callbackData, String reportParams, int loopCount);

    void onStop(String videoId, String callbackData, String reportParams);

    void onError(String videoId, String callbackData, String reportParams);

    void onStuckStart(String videoId, String callbackData, String reportParams);

    void onStuckEnd(String videoId, String callbackData, String reportParams);
}
