/*
 * Activity-scoped ViewModel that keeps the album's media list, the current item and the has-more
 * flags for each direction. add() prepends or appends a page and tells every registered
 * AlbumDataObserver which range changed. setCurrentMediaInfo() announces a new current item to the
 * same observers. Presenters that get this model from ViewModelProviders with the same activity
 * share one instance.
 */
package com.draralio.sdk.ui.album;

import android.arch.lifecycle.ViewModel;

import com.draralio.sdk.data.entity.MediaInfo;

import java.util.ArrayList;
import java.util.List;

public class AlbumDataModel extends ViewModel {

    /**
     * Each flag starts true and is recomputed by add() from the size of the last page loaded in
     * that direction.
     */
    public boolean upHasMore = true;
    public boolean downHasMore = true;
    public static final int REFRESH_TYPE_UP = 0;
    public static final int REFRESH_TYPE_DOWN = 1;

    public List<AlbumDataObserver> observers = new ArrayList<>();

    public MediaInfo currentMedia;
    public List<MediaInfo> mediaList = new ArrayList<>();

    /**
     * The list passed on is the new page only, not the whole list; at and offset locate that page
     * inside mediaList.
     */
    private void notifyObserversInner(int type, List<MediaInfo> mediaList, int at, int offset) {
        if (this.observers != null && this.observers.size() > 0) {
            for (AlbumDataObserver observer : observers)
                observer.notifyMediaListChanged(type, mediaList, at, offset);
        }
    }

    private void tryNotifyObserversInner(MediaInfo currentMedia) {
        // This checks the field, not the argument; since setCurrentMediaInfo assigns the field
        // first, setting null never notifies observers.
        if (this.currentMedia == null) return;
        if (this.observers != null && this.observers.size() > 0) {
            for (AlbumDataObserver observer : observers)
                observer.notifyCurrentMediaChanged(currentMedia);
        }
    }

    public void add(int type, List<MediaInfo> mediaList) {
        if (type == REFRESH_TYPE_UP) {
            // A page shorter than 8 items ends that direction. For example, a page of 5 sets
            // upHasMore false, while a page of 8 keeps it true.
            upHasMore = mediaList.size() >= 8;
            this.getMediaList().addAll(0, mediaList);
            notifyObserversInner(type, mediaList, 0, mediaList.size());
        } else if (type == REFRESH_TYPE_DOWN) {
            downHasMore = mediaList.size() >= 8;
            // The old size is recorded before appending so observers get the start of the new
            // range. For example, a list of 10 plus a page of 8 reports at=10 and offset=8.
            int recordSize = this.mediaList.size();
            this.getMediaList().addAll(mediaList);
            notifyObserversInner(type, mediaList, recordSize, mediaList.size());
        }
    }

    public MediaInfo getFirstMediaInfo() {
        if (mediaList != null && !mediaList.isEmpty()) {
            return mediaList.get(0);
        }
        return null;
    }

    public MediaInfo getLastMediaInfo() {
        if (mediaList != null && !mediaList.isEmpty()) {
            return mediaList.get(mediaList.size() - 1);
        }
        return null;
    }

    public List<MediaInfo> getMediaList() {
        // mediaList is recreated here after LittleAlbumPresenter nulls it on destroy.
        if (mediaList == null)
            mediaList = new ArrayList<>();
        return mediaList;
    }

    /**
     * 初始化 media List
     */
    public void initMediaList() {
        if(currentMedia!=null){
            // Resets the list to just the current item, which gives both page loads an anchor;
            // with no current item the list is left unchanged.
            getMediaList().clear();
            getMediaList().add(currentMedia);
        }
    }

    public void registerDataObserver(AlbumDataObserver observer) {
        // Observers may be null after unRegisterAllObserver, so the list is recreated here on
        // demand.
        if (observers == null)
            observers = new ArrayList<>();
        observers.add(observer);
    }

    public void setCurrentMediaInfo(MediaInfo mediaInfo) {
        this.currentMedia = mediaInfo;
        tryNotifyObserversInner(mediaInfo);
    }

    public void unRegisterAllObserver() {
        if (observers != null) {
            observers.clear();
            observers = null;
        }
    }

    public void unRegisterDataObserver(AlbumDataObserver observer) {
        if (observers != null && observers.contains(observer)) {
            observers.remove(observer);
        }
    }

}
