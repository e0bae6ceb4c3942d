// Stand-in for the com.draralio video SDK's share callback interface.
package com.draralio.sdk.ui.configs.callback;

import android.content.Context;

import com.draralio.sdk.data.entity.MediaInfo;

public interface ShareCallback {
    void onShare(Context context, MediaInfo mediaInfo);
}
