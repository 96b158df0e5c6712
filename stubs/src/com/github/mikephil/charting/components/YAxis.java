/*
 * Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting, not served here): a y axis;
 * its range is the data's unless set.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
