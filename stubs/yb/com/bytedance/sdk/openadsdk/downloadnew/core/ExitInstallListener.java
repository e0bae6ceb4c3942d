// Stand-in for the Pangle SDK internal install-prompt exit callback.
package yb.com.bytedance.sdk.openadsdk.downloadnew.core;

public interface ExitInstallListener {
    void onExitInstall();
}
