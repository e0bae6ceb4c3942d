package com.draralio.sdk.ui.album;

import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.common.ui.mvp.YLModel;
import com.draralio.sdk.data.entity.MediaAlbumInfo;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.MediaList;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.data.net.YLCallBack;

import java.util.HashMap;
import java.util.List;

/**
 * Fetches album pages from the network and writes the results into the shared AlbumDataModel. Each
 * load takes the album id and order number of an anchor item and a load type, up or down. The
 * response is added to the data model, whose observers then refresh the UI. Failures are reported
 * to the presenter's onError. setDataModel must be called before any method that reads
 * albumDataModel.
 */
public class AlbumPopModel extends YLModel<AlbumPopPresenter> {

    public AlbumDataModel albumDataModel;

    private void getAlbumVideos(String albumId, int orderNum, final int loadType) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("album_id", albumId);
        params.put("order_num", String.valueOf(orderNum));
        // load_type carries REFRESH_TYPE_UP (0) or REFRESH_TYPE_DOWN (1), and the same value
        // decides whether add() prepends or appends.
        params.put("load_type", String.valueOf(loadType));
        YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.VIDEO_UGC_ALBUM), params, new YLCallBack<MediaList>() {
            @Override
            public void onSuccess(MediaList response) {
                // A missing body or missing data list is reported as an error rather than added as
                // an empty page.
                if (response == null || response.getData() == null) {
                    presenter.onError(new Throwable("Json 格式错误"));
                    return;
                }
                albumDataModel.add(loadType, response.getData());
            }

            @Override
            public void onError(int type, String errorCode, String error) {
                presenter.onError(new Throwable("网络错误，请稍后再试"));
            }
        });
    }

    public boolean downHasMore() {
        return albumDataModel.downHasMore;
    }

    public MediaInfo getCurrentMediaInfo() {
        return albumDataModel.currentMedia;
    }

    public List<MediaInfo> getMediaList() {
        return albumDataModel.getMediaList();
    }

    public void initMediaListIfNeed(MediaInfo current){
        if(albumDataModel!=null){
            List<MediaInfo> mediaInfoList = albumDataModel.getMediaList();
            // The current item is added only when the list is empty, so a list already filled by
            // another screen is kept.
            if(mediaInfoList.isEmpty()){
                mediaInfoList.add(current);
            }
        }
    }

    private void loadData(MediaInfo mediaInfo, int type) {
        // Items with no album info are skipped silently, so no request is sent and no error is
        // raised.
        if (mediaInfo == null || mediaInfo.getAlbumInfo() == null) return;
        MediaAlbumInfo albumInfo = mediaInfo.getAlbumInfo();
        getAlbumVideos(albumInfo.getAlbum_id(), albumInfo.getOrder_num(), type);
    }

    public void loadNextPageData(MediaInfo mediaInfo) {
        loadData(mediaInfo, AlbumDataModel.REFRESH_TYPE_DOWN);
    }

    public void loadPrePageData(MediaInfo mediaInfo) {
        loadData(mediaInfo, AlbumDataModel.REFRESH_TYPE_UP);
    }

    public void setCurrentMediaAndNotify(MediaInfo mediaInfo){
        if(albumDataModel!=null){
            albumDataModel.setCurrentMediaInfo(mediaInfo);
        }
    }

    /**
     * Unlike setCurrentMediaAndNotify, this writes the field directly and no observer is told.
     */
    public void setCurrentMediaInfo(MediaInfo mediaInfo){
        albumDataModel.currentMedia = mediaInfo;
    }

    public void setDataModel(AlbumDataModel albumDataModel) {
        this.albumDataModel = albumDataModel;
    }

    @Override
    public void onDestroy() {

    }

    public boolean upHasMore() {
        return albumDataModel.upHasMore;
    }
}
