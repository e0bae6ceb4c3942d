/*
 * Behaves as SwitchCompat. Only the two-argument constructor used by layout inflation is provided,
 * so code creating it must pass an AttributeSet or null.
 */
package com.fentario.pgg.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * On/off switch of the settings screen.
 */
public class SwitchButton extends SwitchCompat {
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
