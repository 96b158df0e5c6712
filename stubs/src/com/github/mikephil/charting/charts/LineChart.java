/*
 * Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting, not served here): draws each
 * series as a polyline through its points, with a dot at each point.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawValues(Canvas canvas) {
        float maxX = 0f;
        for (LineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getEntries()) {
                maxX = Math.max(maxX, e.getX());
            }
        }
        // x maps from 0 to the largest x, so with maxX 0 every point sits at the left edge; the
        // library maps from the smallest x instead.
        float step = maxX > 0f ? mContent.width() / maxX : 0f;
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (LineDataSet set : mData.getDataSets()) {
            float lastX = 0f, lastY = 0f;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = mContent.left + e.getX() * step;
                float y = yToPixel(e.getY());
                mPaint.setColor(set.getColor(0));
                if (i > 0) {
                    canvas.drawLine(lastX, lastY, x, y, mPaint);
                }
                canvas.drawCircle(x, y, dp(3f), mPaint);
                if (set.isDrawValuesEnabled()) {
                    mPaint.setColor(set.getValueTextColor());
                    mPaint.setTextSize(dp(set.getValueTextSize()));
                    canvas.drawText(String.valueOf(e.getY()), x, y - dp(5f), mPaint);
                }
                lastX = x;
                lastY = y;
            }
        }
    }
}
