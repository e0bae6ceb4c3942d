/*
 * Keeps a pull-to-refresh container from taking over gestures that are mainly horizontal, so
 * horizontally scrolling children keep receiving them. The down event records the start point and
 * clears the flag. Each move then compares the travel against the touch slop. Up or cancel clears
 * the flag again.
 */
package com.fentario.pgg.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class VpSwipeRefreshLayout extends SwipeRefreshLayout {
    public final int touchSlop;
    public float touchDownX;
    public float touchDownY;
    public boolean isHorizontalSwipe;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scaled to the device density; smaller movements are not treated as a drag in either
        // direction.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isHorizontalSwipe = false;
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is judged horizontal, the rest of its moves skip the parent's
                // pull logic.
                if (isHorizontalSwipe) {
                    return false;
                }
                float currentY = event.getY();
                float dx = Math.abs(event.getX() - touchDownX);
                float dy = Math.abs(currentY - touchDownY);
                // With a slop of 8, moving 20 across and 5 down marks the gesture horizontal.
                // Moving 6 across stays with the parent's handling.
                if (dx > touchSlop && dx > dy) {
                    isHorizontalSwipe = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isHorizontalSwipe = false;
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

}
