/*
 * Inflates a floating icon-and-title item into this RelativeLayout and routes its clicks to
 * FloatVideoClickListener with this view. shakeAndReschedule wobbles the icon and reposts itself
 * through the view's Handler every 1.5s, forming a loop that lasts only while the view is
 * attached. cancelShake and detaching remove the pending post, and cancelShake also stops the
 * current wobble.
 */
package com.fentario.pgg.module.main;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.reward.FloatVideoClickListener;

import com.fentario.pgg.R;
import com.fentario.pgg.http.bean.FloatVideoBean;

public class FloatVideoView extends RelativeLayout {
  public LayoutInflater  inflater;
    public ImageView iconView;
    public TextView titleView;
    public FloatVideoBean videoBean;
   public OnFloatClickListener clickListener;
    public int videoStatus;

    public  FloatVideoView(Context context) {
        this(context, null);
    }

public  FloatVideoView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
}
 public  FloatVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context,attrs,defStyleAttr);
    inflater=LayoutInflater.from(context);
     // With attachToRoot true, inflate returns this layout itself, so the click listener set below
     // covers the whole view.
     View root = inflater.inflate(R.layout.float_video, this, true);
     iconView=root.findViewById(R.id.item_iv);
     titleView=root.findViewById(R.id.item_tv);
     root.setOnClickListener(new FloatVideoClickListener(this));

 }


 public void setOnFloatClickListener(OnFloatClickListener clickListener){
    this.clickListener=clickListener;
}


    // 抖动动画任务
    public ShakeRunnable shakeRunnable = new ShakeRunnable();
    public long lastClickTime;

    // 动画任务
    public class ShakeRunnable implements Runnable {

        @Override
        public void run() {
            shakeAndReschedule();
        }
    }
    public final void shakeAndReschedule() {
        // 执行抖动动画
        if (iconView.getAnimation() == null) {
            // Rotates up to 10 degrees about the icon's centre, and CycleInterpolator(3) swings it
            // back and forth three times within 500ms. The check above skips this while an
            // animation is still attached, so runs never overlap.
            RotateAnimation animation = new RotateAnimation(0, 10, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setInterpolator(new CycleInterpolator(3f));
            animation.setDuration(500);
            iconView.startAnimation(animation);
        }

        // 重新计划任务
        if (getHandler() != null) {
            // Removing first keeps a single pending post even when this is called repeatedly.
            // Without a Handler, when the view is not attached, the loop ends here.
            getHandler().removeCallbacks(shakeRunnable);
            getHandler().postDelayed(shakeRunnable, 1500);
        }
    }

    public final void cancelShake() {
        if (iconView.getAnimation() != null) {
            iconView.clearAnimation();
        }
        if (getHandler() != null) {
            getHandler().removeCallbacks(shakeRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending shake so the loop does not fire again for a detached view.
        if (getHandler() != null) {
            getHandler().removeCallbacks(shakeRunnable);
        }
    }
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }



    public interface OnFloatClickListener {
    }

}
