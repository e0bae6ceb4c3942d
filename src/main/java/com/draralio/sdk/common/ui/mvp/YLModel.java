/*
 * Base model holding a back reference to its presenter, set by YLPresenter.attachView.
 */
package com.draralio.sdk.common.ui.mvp;

public abstract class YLModel<P> {

    public P presenter;

    public abstract void onDestroy();
}
