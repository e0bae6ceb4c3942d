package app.http;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.core.AppContext;

public class ChannelUtils {
  public static String getChannel() {
    // "unknow" is kept when the lookup fails or the UMENG_CHANNEL key is missing.
    String channel = "unknow";
    try {
      ApplicationInfo applicationInfo = AppContext.getContext().getPackageManager().getApplicationInfo(AppContext.getContext().getPackageName(), PackageManager.GET_META_DATA);
      channel = applicationInfo.metaData.getString("UMENG_CHANNEL");
      applicationInfo.metaData.putString("", "");
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (channel == null) {
      channel = "unknow";
    }
    return channel;
  }
}
