/*
 * Video entry that Gson builds from JSON, with album_info read into albumInfo. Equality and
 * hashing depend only on id, so entries from different responses or restored copies match.
 */
package com.draralio.sdk.data.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One video of a feed or album. Two copies of the same video (e.g. one restored from a Bundle) are equal.
 */
public class MediaInfo implements Serializable {

    public String id;
    public String title;
    public String image;
    public String h5_url;
    /** Length in seconds. */
    public int duration;
    /**
     * The JSON key differs from the field name, so the annotation is needed.
     */
    @SerializedName("album_info")
    public MediaAlbumInfo albumInfo;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getH5_url() {
        return h5_url;
    }

    public int getDuration() {
        return duration;
    }

    public MediaAlbumInfo getAlbumInfo() {
        return albumInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MediaInfo)) return false;
        // An instance with a null id equals only itself, and never another entry that also has a
        // null id.
        return id != null && id.equals(((MediaInfo) o).id);
    }

    @Override
    public int hashCode() {
        // Matches equals, since equal ids give equal hashes, so MediaInfo works as a HashMap or
        // HashSet key.
        return id == null ? 0 : id.hashCode();
    }
}
