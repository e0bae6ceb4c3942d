/*
 * Reads the installed package's UMENG_CHANNEL manifest meta-data; "unknow" is returned only when
 * the package lookup throws NameNotFoundException.
 */
package app.http;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.core.AppContext;

public class ChannelUtils {
  public static String getChannel() {
    String channel = "unknow";
    try {
      ApplicationInfo applicationInfo = AppContext.getContext().getPackageManager().getApplicationInfo(AppContext.getContext().getPackageName(), PackageManager.GET_META_DATA);
      // A missing key gives null here, which replaces the default.
      channel = applicationInfo.metaData.getString("UMENG_CHANNEL");
      applicationInfo.metaData.putString("", "");
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return channel;
  }
}
