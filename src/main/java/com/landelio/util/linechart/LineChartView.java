/*
 * Wraps one LineChart whose look is fixed at construction: no touch, legend, description, right
 * axis or x labels, and a left axis held to 0–100. setChartData swaps in a new data set and
 * caption. setUpperLimit then adds an "Average" limit line and calls invalidate, which redraws
 * data and line together. Limit lines live on the axis, not in the data, so clearChart removes
 * them separately before clearing the data.
 */
package com.landelio.util.linechart;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.landelio.R;
import com.landelio.bean.MCQTestEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The trend of a test's attempts: their marks percent, oldest first, with the average as a limit
 * line and a caption under the chart.
 */
public class LineChartView {

    private final LineChart chart;
    private final TextView tvInfo;

    /**
     * The view holds a line_chart and may hold tv_chart_info.
     */
    public LineChartView(View view) {
        chart = view.findViewById(R.id.line_chart);
        // Null when the view has no tv_chart_info, which is why every write to it is guarded.
        tvInfo = view.findViewById(R.id.tv_chart_info);
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setTouchEnabled(false);
        chart.getAxisRight().setEnabled(false);
        // The points are marks percentages, so the scale is pinned rather than fitted to the data,
        // and runs stay comparable.
        chart.getAxisLeft().setAxisMinimum(0f);
        chart.getAxisLeft().setAxisMaximum(100f);
        chart.getXAxis().setDrawLabels(false);
    }

    public LineChart getChart() {
        return chart;
    }

    public void clearChart() {
        chart.getAxisLeft().removeAllLimitLines();
        chart.clear();
        if (tvInfo != null) {
            tvInfo.setText("");
        }
    }

    /**
     * list holds the attempts newest first, as MCQDbFilter reads them.
     */
    public void setChartData(List<MCQTestEntity> list, String info) {
        List<Entry> entries = new ArrayList<>();
        // Walks the list backwards so the oldest attempt lands at x = 0: with three attempts, i =
        // 2 gives x = 0 and i = 0 (the newest) gives x = 2. An empty list gives an empty data set.
        for (int i = list.size() - 1, x = 0; i >= 0; i--, x++) {
            entries.add(new Entry(x, list.get(i).getMarksPercent()));
        }
        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setColor(ContextCompat.getColor(chart.getContext(), R.color.colorPrimary));
        dataSet.setValueTextColor(Color.GRAY);
        dataSet.setValueTextSize(10f);
        chart.setData(new LineData(dataSet));
        if (tvInfo != null) {
            tvInfo.setText(info);
        }
    }

    public void setUpperLimit(int percentageAverage) {
        // Each call adds one more line; only clearChart removes them.
        LimitLine limitLine = new LimitLine(percentageAverage, "Average");
        limitLine.setLineColor(ContextCompat.getColor(chart.getContext(), R.color.mcq_chart_average_color));
        chart.getAxisLeft().addLimitLine(limitLine);
        chart.invalidate();
    }
}
