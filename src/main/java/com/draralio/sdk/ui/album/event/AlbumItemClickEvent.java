/*
 * Event holding one picked episode in a final field; LittleAlbumActivity subscribes to it to
 * update its title.
 */
package com.draralio.sdk.ui.album.event;

import com.draralio.sdk.data.entity.MediaInfo;

/** The episode picked in the album popup. */
public class AlbumItemClickEvent {

    private final MediaInfo mediaInfo;

    public AlbumItemClickEvent(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }
}
