// Stand-in for a GDT express ad view: a plain grey placeholder that reports render, exposure and click.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeExpressADView extends FrameLayout {
    NativeExpressAD.NativeExpressADListener listener;
    private boolean exposed;

    public NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        setBackgroundColor(Color.LTGRAY);
        TextView text = new TextView(context);
        text.setText("AD");
        text.setTextColor(Color.BLACK);
        addView(text, new LayoutParams(-2, -2, Gravity.CENTER));
        setOnClickListener(v -> {
            if (this.listener != null) {
                this.listener.onADClicked(this);
                this.listener.onADLeftApplication(this);
            }
        });
    }

    /**
     * Rendering always succeeds here; the GDT SDK can report onRenderFail instead.
     */
    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(this);
            }
        });
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!exposed && listener != null) {
            exposed = true;
            listener.onADExposure(this);
        }
    }
}
