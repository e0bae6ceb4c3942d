/*
 * Draws a picture inside a decorative frame, ringed by dots that alternate red and yellow and swap
 * colours every 500 ms. The constructor picks one of four frame bitmaps at random and loads a
 * placeholder picture. setImageUrl later replaces that picture from a download. onSizeChanged
 * caches the size that onDraw's dot walk relies on, and onMeasure locks the height to a 370:698
 * ratio of the width. A self-reposting BlinkRunnable toggles blinkState while the view is visible;
 * visibility and detach callbacks cancel it.
 */
package com.fentario.pgg.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fentario.pgg.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import app.download.util.AdHelper;

import java.io.File;
import java.io.FileInputStream;

public class AdDialogView extends View {
    /**
     * Corner radius in raw pixels, not converted from dp.
     */
    private float radius = 15f;
    public RectF bounds;
    public Path clipPath;
    public Bitmap imageBitmap;
    public Bitmap backgroundBitmap;
    public Paint fillPaint;
    /**
     * Field initializers run after the View super constructor, so getContext() is already
     * available here.
     */
    public float dotRadius = dpToPx(getContext(), 4);
    public float dotSpacing = dpToPx(getContext(), 25);
    public float dotOffset = dpToPx(getContext(), 3);
    public boolean blinkState;
    public Paint dotPaint;
    public int width;
    public int height;
    public Path roundPath;
    public BlinkRunnable blinkTask;

    /**
     * Rounds half away from zero; for example, 25 dp at density 3 gives 75 + 0.5 = 75.5, truncated
     * to 75 px.
     */
    public final int dpToPx(Context context, float dpVal) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + (dpVal >= 0 ? 0.5f : -0.5f));
    }

    public AdDialogView(Context context) {
        this(context, null);
    }

    public AdDialogView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDialogView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.RED);

        roundPath = new Path();

        // Any result outside 1 to 4 falls through to the pink frame.
        int frameIndex = AdHelper.randomInRange(1, 4);
        if (frameIndex == 1) {
            backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ad_border);
        } else if (frameIndex == 2) {
            backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ad_split);
        } else if (frameIndex == 3) {
            backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ad_pink);
        } else if (frameIndex == 4) {
            backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ad_purple);
        } else {
            backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ad_pink);
        }

        bounds = new RectF();
        clipPath = new Path();
        // Placeholder shown until setImageUrl decodes a downloaded image.
        imageBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.item_ad);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.e("Tag", "onAttachedToWindow ---------");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e("Tag", "onDetachedFromWindow ---------");
        // Removing the pending post stops the blink loop, which otherwise keeps reposting itself.
        if (blinkTask != null) {
            removeCallbacks(blinkTask);
            blinkTask = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制图片
        canvas.save();
        // The picture is stretched to the whole view, then shrunk to 90% by 80% about the centre
        // and clipped to rounded corners, so it sits inside the frame drawn next.
        canvas.scale(0.90f, 0.80f, getWidth() / 2, getHeight() / 2);
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CCW);
        canvas.clipPath(clipPath);//设置画布剪切路径，超出路径绘制的内容将不显示
        canvas.drawBitmap(imageBitmap, null, new RectF(0, 0, getWidth(), getHeight()), fillPaint);
        canvas.restore();

        // 绘制边框
        canvas.drawBitmap(backgroundBitmap, null, bounds, fillPaint);

        // 绘制闪烁点
        canvas.save();
        // The dot ring is shrunk to 94% by 89% about the centre so that dots placed on the view's
        // edges land on the frame.
        canvas.scale(0.94f, 0.89f, getWidth() / 2, getHeight() / 2);

        // Each dot flips the colour before it is drawn, so the first dot is the opposite of this
        // start colour and the dots alternate all the way round; toggling blinkState swaps every
        // dot.
        if (blinkState) {
            dotPaint.setColor(Color.RED);
        } else {
            dotPaint.setColor(Color.YELLOW);
        }

        // Walks clockwise from the top-left. The top edge runs from dotOffset in steps of
        // dotSpacing. At density 3 with width 698, dots fall at 9, 84, …, 684, and the loop exits
        // at 759.
        float startOffsetX = dotOffset;
        while (startOffsetX < width) {
            if (dotPaint.getColor() == Color.RED) {
                dotPaint.setColor(Color.YELLOW);
            } else {
                dotPaint.setColor(Color.RED);
            }
            canvas.drawCircle(startOffsetX, 0, dotRadius, dotPaint);
            startOffsetX += dotSpacing;
        }

        // The overshoot past the corner carries onto the next edge, keeping the spacing round the
        // corner. In the example, |698 - 759| = 61, so the right edge starts at y 61: 14 px to the
        // corner plus 61 down makes 75.
        float startOffsetY = Math.abs(width - startOffsetX);
        while (startOffsetY < height) {
            if (dotPaint.getColor() == Color.RED) {
                dotPaint.setColor(Color.YELLOW);
            } else {
                dotPaint.setColor(Color.RED);
            }
            canvas.drawCircle(width, startOffsetY, dotRadius, dotPaint);
            startOffsetY += dotSpacing;
        }

        // With height 370, the right edge gives 61 … 361 and exits at 436, so the bottom starts at
        // 698 - 66 = 632 and steps left to 32, exiting at -43.
        float startOffsetX2 = width - Math.abs(height - startOffsetY);
        while (startOffsetX2 > 0) {
            if (dotPaint.getColor() == Color.RED) {
                dotPaint.setColor(Color.YELLOW);
            } else {
                dotPaint.setColor(Color.RED);
            }
            canvas.drawCircle(startOffsetX2, height, dotRadius, dotPaint);
            startOffsetX2 -= dotSpacing;
        }
        // The bottom overshoot becomes the first upward step on the left edge; in the example it
        // is 43.
        float startOffsetY2 = Math.abs(startOffsetX2);

        // left edge, walking upwards from the bottom
        float dotY = height;
        // Subtracts before testing, so the first pass moves up by the overshoot and later passes
        // by the full spacing. The example draws at 327, 252, 177 and 102, then stops at 27,
        // because the walk ends within half a spacing of the top.
        while ((dotY -= startOffsetY2) > dotSpacing / 2) {
            if (dotPaint.getColor() == Color.RED) {
                dotPaint.setColor(Color.YELLOW);
            } else {
                dotPaint.setColor(Color.RED);
            }
            canvas.drawCircle(0, dotY, dotRadius, dotPaint);
            startOffsetY2 = dotSpacing;
        }

        canvas.restore();

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize;
        // The height spec is ignored and the height is fixed at 370/698 of the width. Multiplying
        // before dividing keeps integer precision; for example, width 1047 gives 387390 / 698 =
        // 555.
        heightSize = 370 * widthSize / 698;
        Log.e("Tag", "onMeasure widthSize =" + widthSize + "   heightSize = " + heightSize);
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cached for the dot walk in onDraw.
        width = w;
        height = h;
        Log.e("Tag", "onSizeChanged w = " + w + "    h = " + h);
        // bounds is both the frame's destination and the clip rectangle, so it must follow the
        // current size.
        bounds.set(0, 0, w, h);
        roundPath.addRoundRect(bounds, radius, radius, Path.Direction.CCW);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Log.e("Tag", "onVisibilityChanged --------- visibility = " + visibility);
        // Becoming visible schedules the first blink after 500 ms; any other visibility cancels
        // the pending blink and drops the task.
        if (visibility == View.VISIBLE) {
            if (blinkTask == null) {
                blinkTask = new BlinkRunnable();
            }
            postDelayed(blinkTask, 500);
        } else {
            if (blinkTask != null) {
                removeCallbacks(blinkTask);
                blinkTask = null;
            }
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Log.e("Tag", "onWindowVisibilityChanged ---------  visibility = " + visibility);
    }

    /**
     * Runs on an IO thread because Glide's get() blocks until the file is downloaded at the view's
     * current size. The decoded bitmap replaces imageBitmap, and postInvalidate asks for a redraw
     * from that background thread. A failure ends in the empty onError and keeps the previous
     * picture.
     */
    public void setImageUrl(final String imageUrl) {
        Observable.just(true).subscribeOn(Schedulers.io()).doOnNext(new Consumer() {
            @Override
            public void accept(Object aBoolean) throws Exception {
                FileInputStream fis;
                RequestBuilder<Drawable> request = Glide.with(getContext()).load(imageUrl);
                int width = getWidth();
                int height = getHeight();

                File file = request.downloadOnly(width, height).get();
                fis = new FileInputStream(file);
                imageBitmap = BitmapFactory.decodeStream(fis);
                fis.close();

                postInvalidate();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object aBoolean) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Each run flips blinkState, redraws, and posts again after 500 ms; only removeCallbacks in
     * the visibility or detach handlers ends the loop.
     */
    public class BlinkRunnable implements Runnable {

        @Override
        public void run() {
            blinkState = !blinkState;
            invalidate();

            if (blinkTask == null) {
                blinkTask = new BlinkRunnable();
            }
            postDelayed(blinkTask, 500);

        }
    }
}
