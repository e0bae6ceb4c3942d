/*
 * Model half of the album presenter pairing; it has no state of its own.
 */
package com.draralio.sdk.ui.album;

import com.draralio.sdk.common.ui.mvp.YLModel;

/** The album screen keeps its data in the shared AlbumDataModel; this model holds nothing to release. */
public class LittleAlbumModel extends YLModel<LittleAlbumPresenter> {

    @Override
    public void onDestroy() {
    }
}
