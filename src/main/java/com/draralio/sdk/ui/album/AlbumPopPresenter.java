/*
 * Presenter for the album popup fragment. It attaches the activity-scoped AlbumDataModel,
 * registers itself as an observer and hands the data model to its AlbumPopModel. After reading the
 * current item and style from the fragment arguments, it loads the pages before the first item and
 * after the last one. Data-model callbacks are turned into UI tasks that refresh the list, fix the
 * scroll position or show errors. onDestroy unregisters only this presenter.
 */
package com.draralio.sdk.ui.album;

import android.arch.lifecycle.ViewModelProviders;

import com.draralio.sdk.common.event.YLEventEngine;
import com.draralio.sdk.common.ui.mvp.YLPresenter;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.ui.album.event.AlbumItemClickEvent;

import java.util.List;

public class AlbumPopPresenter extends YLPresenter<AlbumPopFragment, AlbumPopModel> implements AlbumDataObserver {

    public AlbumDataModel albumDataModel;
    public int style;

    private void initAlbumDataModel() {
        doUITask(new Runnable() {
            @Override
            public void run() {
                // reuse the activity-scoped instance, creating it if missing
                albumDataModel = ViewModelProviders.of(ui.get().requireActivity()).get(AlbumDataModel.class);
                albumDataModel.registerDataObserver(AlbumPopPresenter.this);
                model.setDataModel(albumDataModel);
            }
        });
    }

    public boolean downHasMore() {
        return model.downHasMore();
    }

    public void fixScrollPosition() {
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().fixScrollPosition();
            }
        });
    }

    public AlbumDataModel getAlbumDataModel() {
        return albumDataModel;
    }

    public MediaInfo getCurrentMediaInfo() {
        return model.getCurrentMediaInfo();
    }

    public int getCurrentPosition() {
        // indexOf gives -1 when the current item is not in the list, and Math.max clamps that to
        // 0; no current item also yields 0.
        int cur = 0;
        if (model.getCurrentMediaInfo() != null)
            cur = getMediaList().indexOf(model.getCurrentMediaInfo());

        return Math.max(cur, 0);
    }

    public List<MediaInfo> getMediaList() {
        return model.getMediaList();
    }

    public int getStyle() {
        return style;
    }

    @Override
    public void initData() {
        super.initData();
        // Both directions are loaded, anchored on the first and last items of the list set up in
        // initIntentData.
        loadPrePageData();
        loadNextPageData();
    }

    @Override
    public void initIntentData() {
        super.initIntentData();
        // The model's setters below dereference the data model, so they rely on the UI task above
        // having attached it.
        initAlbumDataModel();
        if (ui.get().getArguments() != null) {
            model.setCurrentMediaInfo( (MediaInfo) ui.get().getArguments().getSerializable("current_media"));
            style = ui.get().getArguments().getInt("style");
        }
        // Seeds an empty list with the current item so the page loads in initData have an anchor.
        model.initMediaListIfNeed(model.getCurrentMediaInfo());
    }

    public void loadNextPageData() {
        List<MediaInfo> mediaInfoList = model.getMediaList();
        // An empty list means there is no anchor, so no request is sent.
        if (mediaInfoList != null && mediaInfoList.size() > 0)
            model.loadNextPageData(mediaInfoList.get(mediaInfoList.size() - 1));
    }

    public void loadPrePageData() {
        List<MediaInfo> mediaInfoList = model.getMediaList();
        if (mediaInfoList != null && mediaInfoList.size() > 0)
            model.loadPrePageData(mediaInfoList.get(0));
    }

    @Override
    public void notifyCurrentMediaChanged(MediaInfo mediaInfo) {
        // After the scroll is fixed, an AlbumItemClickEvent is posted so listeners outside this
        // screen learn the new current item.
        fixScrollPosition();
        YLEventEngine.getDefault().post(new AlbumItemClickEvent(mediaInfo));
    }

    public void notifyDataChange(final int at, final int offset) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                // The loading state is updated before the range is refreshed. The page list and
                // refresh type are ignored here, since only the range is passed to the UI.
                ui.get().updateLoadingState();
                ui.get().notifyDataChanged(at, offset);
            }
        });
    }

    @Override
    public void notifyMediaListChanged(int refreshType, List<MediaInfo> mediaInfoList, int at, int offset) {
        notifyDataChange(at, offset);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (albumDataModel != null) albumDataModel.unRegisterDataObserver(this);
        model.onDestroy();
    }

    public void onError(final Throwable throwable) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                // The loading state is reset before the error is shown, so a failed page load does
                // not leave the spinner running.
                ui.get().resetLoadingState();
                ui.get().showError(throwable.getMessage());
            }
        });
    }

    public void setCurrentMediaAndNotify(MediaInfo mediaInfo){
        model.setCurrentMediaAndNotify(mediaInfo);
    }

    public void setCurrentMediaInfo(MediaInfo mediaInfo){
        model.setCurrentMediaInfo(mediaInfo);
    }

    public boolean upHasMore() {
        return model.upHasMore();
    }

}
