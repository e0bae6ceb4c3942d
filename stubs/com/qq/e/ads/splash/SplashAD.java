// Stand-in for a GDT splash ad: shows a placeholder, ticks down three seconds, then dismisses.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final Activity activity;
    private final View skipContainer;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean dismissed;

    /**
     * posId and fetchDelay are ignored here, whereas the GDT SDK loads that slot's ad and gives up
     * once fetchDelay runs out.
     */
    public SplashAD(Activity activity, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.skipContainer = skipContainer;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        handler.post(() -> {
            if (GDTADManager.noFill) {
                listener.onNoAD(new AdError(5004, "no ad"));
                return;
            }
            View ad = new FrameLayout(activity);
            ad.setBackgroundColor(Color.LTGRAY);
            ad.setOnClickListener(v -> listener.onADClicked());
            container.addView(ad, new ViewGroup.LayoutParams(-1, -1));
            if (skipContainer != null) {
                skipContainer.setOnClickListener(v -> dismiss());
            }
            listener.onADLoaded(SystemClock.elapsedRealtime() + 1800000);
            listener.onADPresent();
            listener.onADExposure();
            for (int left = 3000; left > 0; left -= 1000) {
                long ms = left;
                handler.postDelayed(() -> {
                    if (!dismissed) {
                        listener.onADTick(ms);
                    }
                }, 3000 - left);
            }
            handler.postDelayed(this::dismiss, 3000);
        });
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            listener.onADDismissed();
        }
    }
}
