/*
 * Draws a round floating badge: a white filled disc, a scaled icon centred on it, a gray ring, and
 * a coloured arc that grows clockwise from twelve o'clock as progress rises. onMeasure stores
 * measuredWidth for onDraw, and drawing uses only the width, so the disc fits a square view.
 * setProgress does not jump to a value. It starts a one-second CountDownTimer that bumps progress
 * on each tick and redraws, while setInitProgress sets the value directly. Detaching from the
 * window cancels that timer.
 */
package com.fentario.pgg.module.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import app.download.util.AdHelper;

import com.fentario.pgg.R;

public class FloatProgressView extends View {
    public Paint paint;
    /**
     * Field initializers run after the View super constructor, so getContext() is already valid
     * here. The constructor also applies this 3dp value as the paint's ring width.
     */
    public int strokeWidth=AdHelper.dpToPx(getContext(), 3);
    public Bitmap icon;
    public int iconSize = AdHelper.dpToPx(getContext(), 24);
    public int measuredHeight;
    public int measuredWidth;
    public RectF arcBounds;
    /**
     * Denominator for the arc sweep; setMax stores ten times its argument here.
     */
    public int maxValue=100;
    public int progress=20;
    public CountDownTimer progressTimer;

    public FloatProgressView(Context context) {
        this(context, null);
    }

    public int getProgress() {
        return progress;
    }

    public FloatProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint=new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        // Decoded once. onDraw uses its width for both centring axes, so the drawing assumes a
        // square bitmap.
        icon=BitmapFactory.decodeResource(getResources(),R.drawable.icon_float);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(progressTimer!=null){
            progressTimer.cancel();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the measured width serves as both centre coordinates and the base radius. Each
        // circle is inset by half the stroke so the ring stays inside the bounds.
        int center=measuredWidth/2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.FloatWhite));
        canvas.drawCircle(center,center,center-
                strokeWidth / 2f,paint);
        canvas.save();
        float translate = center - icon.getWidth() / 2f;
        canvas.translate(translate,translate);
        Matrix matrix=new Matrix();
        // Maps half the bitmap width to iconSize minus two strokes, scaled around the bitmap's
        // centre. For example, iconSize 48px, stroke 6px and a 72px bitmap give (48-12)/36 = 1.0.
        float scale= (iconSize - (2 * strokeWidth)) *1.0f/(icon.getWidth() /2f);
        matrix.setScale(scale, scale, icon.getWidth() / 2f, icon.getWidth() / 2f);
        canvas.drawBitmap(icon,matrix,paint);
        canvas.restore();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.FloatGray));
        canvas.drawCircle(center,center,center-
                        strokeWidth/2f, paint);
        arcBounds=new RectF(strokeWidth/2f,strokeWidth/2f,(float)measuredWidth-strokeWidth/2f,(float)measuredWidth-strokeWidth/2f);
        paint.setColor(getResources().getColor(R.color.FloatReasProgress));
        // The sweep is progress over maxValue of a full turn, starting at -90 degrees. Progress 20
        // of 100 draws 72 degrees.
        canvas.drawArc(arcBounds,-90,progress*360f/maxValue,false,paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSize= MeasureSpec.getSize(widthMeasureSpec);
        int widthMode=MeasureSpec.getMode(widthMeasureSpec);
        if(widthMode==MeasureSpec.EXACTLY){
            measuredWidth=widthSize;
        }else {
            // Without an exact size the badge takes one stroke plus two icon sizes. At density 2
            // that is 6+96 = 102px, and the height below follows the same rule.
            measuredWidth=strokeWidth+iconSize*2;
        }
        int heightSize= MeasureSpec.getSize(heightMeasureSpec);
        int heightMode=MeasureSpec.getMode(heightMeasureSpec);
        if(heightMode==MeasureSpec.EXACTLY){
            measuredHeight=heightSize;
        }else {
            measuredHeight=strokeWidth+iconSize*2;
        }
        setMeasuredDimension(measuredWidth,measuredHeight);
    }

    /**
     * 初始设置进度值（不触发动画）
     * @param initialProgress
     */
    public void setInitProgress(int initialProgress) {
        progress=initialProgress;
        invalidate();
    }

    public void setMax(int max) {
       // Stored ten times larger because each animated setProgress call adds about ten units;
       // setMax(10) gives 100.
       maxValue=max*10;
    }
    public void setProgress(int progress) {
        // Zero resets the value at once and stops any running animation. Any other value is not
        // stored; it only starts another timed step.
        if(progress == 0) {
            this.progress = progress;
            invalidate();
            if(progressTimer != null){
                progressTimer.cancel();
            }
            return;
        }
        if(progressTimer==null){
            // Ticks every 100ms over 1s and adds one per tick, so one call advances progress by
            // roughly ten.
            progressTimer = new CountDownTimer(1000, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    FloatProgressView.this.progress++;
                    invalidate();
                }

                @Override
                public void onFinish() {

                }
            };
        }else {
            // A call during a running step cancels it and restarts the same timer, so that step's
            // remaining ticks are dropped.
            progressTimer.cancel();
        }
        progressTimer.start();
    }
}
