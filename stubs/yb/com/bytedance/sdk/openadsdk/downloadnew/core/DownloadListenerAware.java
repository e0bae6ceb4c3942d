// Stand-in for the Pangle SDK internal interface of a downloader that takes a listener.
package yb.com.bytedance.sdk.openadsdk.downloadnew.core;

public interface DownloadListenerAware extends DownloadController {
    void setListener(Listener listener);

    interface Listener {
        void onDownloadStart();
    }
}
