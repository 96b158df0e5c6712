/*
 * Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting, not served here): a line drawn
 * across the chart at one value of an axis.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class LimitLine extends ComponentBase {
    private final float mLimit;
    private int mLineColor = Color.rgb(237, 91, 91);

    /**
     * The label is not drawn.
     */
    public LimitLine(float limit, String label) {
        mLimit = limit;
    }

    public float getLimit() {
        return mLimit;
    }

    public void setLineColor(int color) {
        mLineColor = color;
    }

    public int getLineColor() {
        return mLineColor;
    }
}
