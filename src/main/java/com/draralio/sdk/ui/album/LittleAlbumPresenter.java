package com.draralio.sdk.ui.album;

import android.content.Intent;

import b.a.b.l_2;
import b.a.b.m;
import b.a.b.n;
import b.a.b.p;
import b.a.b.q;

import com.draralio.sdk.common.ui.mvp.YLPresenter;
import com.draralio.sdk.data.entity.MediaInfo;

import java.util.List;

/**
 * Presenter for the album activity. It obtains the activity-scoped AlbumDataModel the popup
 * presenter also uses, and seeds it from the launch intent.
 */
public class LittleAlbumPresenter extends YLPresenter<LittleAlbumActivity,LittleAlbumModel> {

    public AlbumDataModel albumDataModel;

    public MediaInfo getCurrentMediaInfo() {
        return albumDataModel.currentMedia;
    }

    public List<MediaInfo> getMediaList(){
        return albumDataModel.getMediaList();
    }

    public void initAlbumDataModel(){
        // Calls super.initData, not super.initIntentData, before the model lookup.
        super.initData();
        doUITask(new Runnable() {
            @Override
            public void run() {
                // The UI is cast to the type whose store holds the model, so the model is scoped
                // to this activity.
                q activity = (q) ui.get();
                n factory = m.a(ui.get().getApplication());
                p viewModelStore = activity.getViewModelStore();
                String canonicalName = AlbumDataModel.class.getCanonicalName();
                if (canonicalName == null) {
                    throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
                }
                // reuse the activity-scoped instance, creating it if missing
                String key = "android.arch.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
                l_2 viewModel = viewModelStore.a.get(key);
                if (!AlbumDataModel.class.isInstance(viewModel)) {
                    viewModel = factory.create(AlbumDataModel.class);
                    l_2 previous = viewModelStore.a.put(key, viewModel);
                    if (previous != null) {
                        previous.onCleared();
                    }
                }
                albumDataModel = (AlbumDataModel) viewModel;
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
                    // The "data" extra becomes the current item and the list is reset to it alone.
                    // A missing extra sets the current item to null and leaves the list unchanged.
                    albumDataModel.setCurrentMediaInfo((MediaInfo) intent.getSerializableExtra("data"));
                    albumDataModel.initMediaList();
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared list and current item and drops every observer, including a popup
        // presenter registered on the same model. getMediaList afterwards creates an empty list.
        if(albumDataModel!=null){
            if(albumDataModel.mediaList!=null){
                albumDataModel.mediaList.clear();
                albumDataModel.mediaList = null;
            }
            albumDataModel.currentMedia = null;
            albumDataModel.unRegisterAllObserver();
        }
        albumDataModel = null;
    }

}
