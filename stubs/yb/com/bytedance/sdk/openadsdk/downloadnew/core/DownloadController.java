// Stand-in for the Pangle SDK internal download controller interface.
package yb.com.bytedance.sdk.openadsdk.downloadnew.core;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

public interface DownloadController {
    void release();

    boolean hasStarted();

    boolean isPaused();

    boolean isFinished();

    void onResume();

    void onPause();

    void cancel();

    void handleClick();

    void bind();

    void reset();

    void setActivity(Activity activity);

    void addDownloadListener(TTAppDownloadListener listener);

    void setDownloadListener(TTAppDownloadListener listener, boolean enabled);

    boolean openApp(boolean enabled);

    boolean openMarket(boolean enabled);

    void setCallback(int type, Callback callback);

    void setView(View view);

    interface Callback {
        void onCallback(int type);
    }
}
