/*
 * An ImageView that holds a liked flag and shows a filled or empty heart to match it whenever
 * toggleLike is called.
 */
package com.fentario.pgg.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fentario.pgg.R;

public class LikeView extends ImageView {
    /**
     * Starts false. The icon only changes in toggleLike, so writing this field directly does not
     * update the heart.
     */
    public boolean liked;

    public LikeView(Context context) {
        super(context);
    }

    public LikeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LikeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call flips liked and swaps the heart icon to match.
     */
    public void toggleLike(){
        liked = !liked;
        setImageDrawable(getResources().getDrawable(liked ? R.drawable.ic_heart_on : R.drawable.ic_heart_off));
    }
}
