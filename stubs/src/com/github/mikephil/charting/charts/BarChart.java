/*
 * Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting, not served here): draws one bar
 * per entry at its x position, with its value above and the x label below.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {
    /** The share of its slot that a bar takes. */
    private static final float BAR_WIDTH = 0.85f;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Bars always fit: each has its own slot.
     */
    public void setFitBars(boolean enabled) {
    }

    @Override
    protected void drawValues(Canvas canvas) {
        float maxX = 0f;
        for (BarDataSet set : mData.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                maxX = Math.max(maxX, e.getX());
            }
        }
        // Slots cover x from 0 to the largest x, one per unit, so x 0 to 4 on 500 px gives 100 px
        // slots and 85 px bars; the library starts the range at the smallest x.
        float slot = mContent.width() / (maxX + 1f);
        float half = slot * BAR_WIDTH / 2f;
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (BarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float cx = mContent.left + slot * (e.getX() + 0.5f);
                float top = yToPixel(e.getY());
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(cx - half, top, cx + half, mContent.bottom, mPaint);
                if (set.isDrawValuesEnabled()) {
                    mPaint.setColor(set.getValueTextColor());
                    mPaint.setTextSize(dp(set.getValueTextSize()));
                    canvas.drawText(String.valueOf(e.getY()), cx, top - dp(2f), mPaint);
                }
                if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
                    mPaint.setColor(mXAxis.getTextColor());
                    mPaint.setTextSize(mXAxis.getTextSize());
                    canvas.drawText(mXAxis.getFormattedLabel(e.getX()), cx, mContent.bottom + mXAxis.getTextSize() * 1.5f, mPaint);
                }
            }
        }
    }
}
