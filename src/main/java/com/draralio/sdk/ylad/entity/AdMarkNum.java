/*
 * A pair of int bounds with setters. Both default to 0, and nothing enforces min <= max.
 */
package com.draralio.sdk.ylad.entity;

/** Bounds of one ad slot. */
public class AdMarkNum {

    private int min;
    private int max;

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
