// Stand-in for the ad SDK downloader's application-context holder.
package app.download;

import android.content.Context;

import app.core.AppContext;

public class AppProvider {
    public static Context getContext() {
        return AppContext.getContext();
    }
}
