/*
 * Records where and when the latest press began and ended on this layout, while leaving normal
 * touch handling to ConstraintLayout. Callers read the stored values through the getters after a
 * gesture. Each new down or up overwrites the previous values.
 */
package com.fentario.pgg.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AdContainer extends ConstraintLayout {
    /**
     * Values from getRaw* are screen coordinates; the matching re* fields hold the same point
     * relative to this view, taken from getX/getY.
     */
    public float downX;
    public float redownX;
    public float downY;
    public float redownY;
    public float upX;
    public float reupX;
    public float upY;
    public float reupY;
    /**
     * Wall-clock milliseconds, so uptime minus downtime gives the press length, for example 1200 -
     * 1000 = 200 ms.
     */
    public long downtime;
    public long uptime;

    public AdContainer(Context context) {
        super(context);
    }

    public AdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only DOWN and UP are stored; MOVE and CANCEL leave the last values untouched, so after a
        // cancel the up fields still hold the previous gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                redownX = event.getX();
                downY = event.getRawY();
                redownY = event.getY();
                downtime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getRawX();
                reupX = event.getX();
                upY = event.getRawY();
                reupY = event.getY();
                uptime = System.currentTimeMillis();
                break;
        }
        // Recording never consumes the event; whether later events of the gesture arrive depends
        // on what the superclass returns.
        return super.onTouchEvent(event);
    }

    public float getDownX() {
        return downX;
    }

    public float getDownY() {
        return downY;
    }

    public float getUpX() {
        return upX;
    }

    public float getUpY() {
        return upY;
    }

    public long getDowntime() {
        return downtime;
    }

    /**
     * Lets callers overwrite the recorded times, for example to reset them between gestures.
     */
    public void setDowntime(long downtime) {
        this.downtime = downtime;
    }

    public long getUptime() {
        return uptime;
    }

    public void setUptime(long uptime) {
        this.uptime = uptime;
    }

    public float getRedownX() {
        return redownX;
    }

    public float getReupX() {
        return reupX;
    }

    public float getRedownY() {
        return redownY;
    }

    public float getReupY() {
        return reupY;
    }
}
