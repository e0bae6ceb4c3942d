/*
 * Receives album list changes, as a refresh type, the list and the at and offset values, and
 * changes of the current episode.
 */
package com.draralio.sdk.ui.album;

import com.draralio.sdk.data.entity.MediaInfo;

import java.util.List;

public interface AlbumDataObserver {
    void notifyMediaListChanged(int refreshType, List<MediaInfo> list, int at, int offset);

    void notifyCurrentMediaChanged(MediaInfo mediaInfo);
}
