/*
 * Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting, not served here): the bar
 * series of a bar chart.
 */
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {
    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }
}
