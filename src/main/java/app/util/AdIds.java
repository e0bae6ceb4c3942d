/*
 * Starts the device-identifier SDK with this object as its listener and stores the OAID, VAID and
 * AAID it reports in static fields for other code to read.
 */
package app.util;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/** Advertising ids of the device (MSA), "" until MSA answers or when the device has none. */
public class AdIds implements IIdentifierListener {

    public static String aaid = "";
    public static String oaid = "";
    public static String vaid = "";

    public AdIds() {
    }

    public void init(Context context) {
        // The ids arrive later through OnSupport, so reading them before that answer gives empty
        // strings.
        MdidSdkHelper.InitSdk(context, false, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // An unsupported device or a missing supplier leaves the current values unchanged.
        if (!isSupport || supplier == null) {
            return;
        }
        // Null ids are stored as empty strings, so readers never need a null check.
        oaid = nonNull(supplier.getOAID());
        vaid = nonNull(supplier.getVAID());
        aaid = nonNull(supplier.getAAID());
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
