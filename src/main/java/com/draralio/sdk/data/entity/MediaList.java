/*
 * Carries one page of media items; getData returns the list as stored, which may be null.
 */
package com.draralio.sdk.data.entity;

import java.util.List;

/**
 * Reply of the feed and album requests: {"data":[...]}.
 */
public class MediaList {

    public List<MediaInfo> data;

    public List<MediaInfo> getData() {
        return data;
    }
}
