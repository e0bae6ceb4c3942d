/*
 * Base callback that routes the detailed error callback into the plain onError. Subclasses only
 * implement onSuccess and onError.
 */
package com.draralio.sdk.data.net;

import com.draralio.sdk.common.net.YLICallBack;

public abstract class YLCallBack<T> implements YLICallBack<T> {

    @Override
    public abstract void onSuccess(T t);

    @Override
    public void onErrorWithInfo(int type, String errorCode, String error, String message, String bindMobile) {
        // Only type, errorCode and error are passed on; message and bindMobile are dropped.
        onError(type, errorCode, error);
    }

    @Override
    public abstract void onError(int type, String errorCode, String error);
}
