/*
 * TextView that paints a progress fill behind its own text. setState and setProgress invalidate
 * the view, so every change redraws.
 */
package com.fentario.pgg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Button that fills with the download progress and shows a text with the percentage.
 * States: 0 idle, 1 downloading, 3 ready to install.
 */
public class DownloadProgressButton extends TextView {
    public int state;
    public float progress;
    public final Paint fillPaint = new Paint();

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(Color.parseColor("#4A90E2"));
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public void setProgress(float progress) {
        // Clamped to 0 through 100: 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setProgressText(String text, float progress) {
        setProgress(progress);
        // Appends the clamped value truncated to int, so ("Downloading ", 42.7) shows "Downloading
        // 42%".
        setText(text + (int) this.progress + "%");
    }

    public void setCurrentText(CharSequence text) {
        setText(text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // State 0 draws no fill; any other state fills getWidth() * progress / 100, so a 300 px
        // button at 40 fills 120 px. The fill is drawn before super so the text stays on top.
        if (state != 0) {
            canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), fillPaint);
        }
        super.onDraw(canvas);
    }
}
