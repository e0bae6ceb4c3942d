// Stand-in for the ad SDK downloader's network helpers.
package app.download.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ss.android.socialbase.downloader.exception.BaseException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class NetUtils {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Maps a network failure to a downloader error code and message. */
    public static void checkNetworkException(Throwable e, String prefix) throws BaseException {
        String msg = prefix + e;
        if (e instanceof SocketTimeoutException) {
            throw new BaseException(1048, msg);
        }
        if (e instanceof UnknownHostException) {
            throw new BaseException(1055, msg);
        }
        throw new BaseException(1023, msg);
    }

    public static String truncate(String s, int maxLength) {
        return s == null || s.length() <= maxLength ? s : s.substring(0, maxLength);
    }
}
