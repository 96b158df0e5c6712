/*
 * Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting, not served here): the x axis;
 * its labels are drawn below the chart.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    /**
     * The labels are drawn below the chart whatever the position.
     */
    public void setPosition(XAxisPosition pos) {
    }
}
