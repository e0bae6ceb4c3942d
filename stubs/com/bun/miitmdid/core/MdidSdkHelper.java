// Stand-in for the MSA device-id SDK (com.bun.miitmdid): asks for OAID/VAID/AAID; this device offers none.
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {

    public static final int INIT_OK = 0;
    public static final int INIT_ERROR_NOT_LOADED = 1;

    /** Answers the listener on the main thread; without a vendor id service it reports no support. */
    public static int InitSdk(Context ctx, boolean logOn, final IIdentifierListener listener) {
        if (JLibrary.context == null) {
            return INIT_ERROR_NOT_LOADED;
        }
        final IdSupplier supplier = new IdSupplier("", "", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnSupport(supplier.isSupported(), supplier);
            }
        });
        return INIT_OK;
    }
}
