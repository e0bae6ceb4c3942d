/*
 * Presenter for the album activity, which owns the activity-scoped AlbumDataModel. It reads the
 * starting item from the intent's "data" extra, makes it current and resets the list to that
 * single item. On destroy it empties the list and current item and removes every observer. Because
 * the data model is shared, this teardown also affects other presenters registered on the same
 * instance.
 */
package com.draralio.sdk.ui.album;

import android.content.Intent;

import android.arch.lifecycle.ViewModelProviders;

import com.draralio.sdk.common.ui.mvp.YLPresenter;
import com.draralio.sdk.data.entity.MediaInfo;

import java.util.List;

public class LittleAlbumPresenter extends YLPresenter<LittleAlbumActivity,LittleAlbumModel> {

    public AlbumDataModel albumDataModel;

    public MediaInfo getCurrentMediaInfo() {
        return albumDataModel.currentMedia;
    }

    public List<MediaInfo> getMediaList(){
        return albumDataModel.getMediaList();
    }

    public void initAlbumDataModel(){
        super.initData();
        doUITask(new Runnable() {
            @Override
            public void run() {
                // The model is scoped to this activity.
                albumDataModel = ViewModelProviders.of(ui.get()).get(AlbumDataModel.class);
            }
        });
    }

    @Override
    public void initIntentData() {
        super.initIntentData();
        initAlbumDataModel();
        doUITask(new Runnable() {
            @Override
            public void run() {
                Intent intent = ui.get().getIntent();
                if(intent!=null){
                    // A non-null item is announced to observers, and initMediaList then rebuilds
                    // the list from it.
                    albumDataModel.setCurrentMediaInfo((MediaInfo) intent.getSerializableExtra("data"));
                    albumDataModel.initMediaList();
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(albumDataModel!=null){
            // Fields are nulled rather than the model itself; getMediaList and
            // registerDataObserver recreate the lists if they are used again.
            if(albumDataModel.mediaList!=null){
                albumDataModel.mediaList.clear();
                albumDataModel.mediaList = null;
            }
            albumDataModel.currentMedia = null;
            // This drops all observers, including any fragment presenter registered on this shared
            // instance.
            albumDataModel.unRegisterAllObserver();
        }
        albumDataModel = null;
    }

}
