// Stand-in for the Pangle SDK internal download-confirm prompt: confirms at once (no dialog of its own).
package yb.com.bytedance.sdk.openadsdk.utils;

public class ApkDownloadUtils {
    public static void showDownloadConfirm(String adId, String source, ConfirmCallback callback, String appName,
                                           String version, boolean showDialog) {
        callback.onConfirm();
    }

    public interface ConfirmCallback {
        void onCancel();

        void onConfirm();

        void onDownloadCancel();
    }
}
