/*
 * Result callback for YLCommonRequest; onSuccess gets null when the body could not be parsed.
 */
package com.draralio.sdk.common.net;

public interface YLICallBack<T> {
    void onSuccess(T t);

    void onErrorWithInfo(int type, String errorCode, String error, String message, String bindMobile);

    void onError(int type, String errorCode, String error);
}
