/*
 * Sets up and fills MPAndroidChart pies. initPiChart fixes the look once: a 58% hole with centre
 * text, no labels, legend, touch or rotation. setPieData then replaces the slices and replays a
 * 1000 ms vertical animation on every call. Both return at once on a null chart.
 */
package com.landelio.util.piechart;

import android.graphics.Color;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up the result screen's pies: a hole with a title in it, slices from PieHelper items.
 */
public class PieChartHelper {

    public void initPiChart(PieChart pieChart, CharSequence centerText) {
        if (pieChart == null) {
            return;
        }
        // Slices are shown as shares of their own sum, so the percents need not add to 100: values
        // 30 and 10 are drawn as 75% and 25%.
        pieChart.setUsePercentValues(true);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleRadius(58f);
        pieChart.setDrawEntryLabels(false);
        pieChart.setRotationEnabled(false);
        pieChart.setTouchEnabled(false);
        pieChart.getDescription().setEnabled(false);
        pieChart.getLegend().setEnabled(false);
        pieChart.setCenterText(centerText);
    }

    /**
     * A null centerText keeps the one set before.
     */
    public void setPieData(PieChart pieChart, ArrayList<PieHelper> list, CharSequence centerText) {
        if (pieChart == null || list == null) {
            return;
        }
        List<PieEntry> entries = new ArrayList<>();
        // Parallel to entries: colors[i] paints slice i.
        int[] colors = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            entries.add(new PieEntry(list.get(i).getPercent(), list.get(i).getTitle()));
            colors[i] = list.get(i).getColor();
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        // An empty list keeps the data set's default colours instead of setting an empty array.
        if (colors.length > 0) {
            dataSet.setColors(colors);
        }
        dataSet.setDrawValues(false);
        dataSet.setValueTextColor(Color.WHITE);
        pieChart.setData(new PieData(dataSet));
        if (centerText != null) {
            pieChart.setCenterText(centerText);
        }
        pieChart.animateY(1000);
    }
}
