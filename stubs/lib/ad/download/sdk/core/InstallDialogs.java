// Stand-in for the ad download library's install prompt: records the prompt it is asked to show.
package lib.ad.download.sdk.core;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

public class InstallDialogs {
    public static class Manager {
        private static final Manager INSTANCE = new Manager();
        public boolean dialogShowing;
        public final CopyOnWriteArrayList<DownloadRecords.InstallInfo> pendingInstalls = new CopyOnWriteArrayList<>();
        public DownloadRecords.InstallInfo shown;
        public OnExitListener exitListener;

        public static Manager getInstance() {
            return INSTANCE;
        }

        public void showDialog(Context context, DownloadRecords.InstallInfo info, boolean force, OnExitListener listener) {
            dialogShowing = true;
            shown = info;
            exitListener = listener;
        }

        public interface OnExitListener {
            void onExit();
        }
    }
}
