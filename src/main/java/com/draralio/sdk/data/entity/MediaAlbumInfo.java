/*
 * Serializable album reference of a video, which Gson fills from the album_id and order_num keys
 * of the JSON.
 */
package com.draralio.sdk.data.entity;

import java.io.Serializable;

/**
 * The album a video belongs to and the video's episode number in it.
 */
public class MediaAlbumInfo implements Serializable {

    public String album_id;
    public int order_num;

    public String getAlbum_id() {
        return album_id;
    }

    public int getOrder_num() {
        return order_num;
    }
}
