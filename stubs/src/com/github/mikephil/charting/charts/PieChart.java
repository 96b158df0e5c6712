/*
 * Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting, not served here): draws one
 * slice per entry, sized by its share of the total, with an optional hole and centre text.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends Chart<PieData> {
    private CharSequence mCenterText = "";
    private boolean mDrawHole = true;
    private float mHoleRadiusPercent = 50f;
    private boolean mUsePercentValues = false;
    private boolean mDrawEntryLabels = true;
    private final RectF mOval = new RectF();

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    /**
     * The stand-in handles no touch, so the chart never rotates.
     */
    public void setRotationEnabled(boolean enabled) {
    }

    @Override
    protected void drawData(Canvas canvas) {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = size / 2f;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        PieDataSet set = mData.getDataSet();
        float total = 0f;
        for (PieEntry e : set.getEntries()) {
            total += Math.max(0f, e.getValue());
        }
        float angle = 270f;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(dp(set.getValueTextSize()));
        for (int i = 0; total > 0 && i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = 360f * Math.max(0f, e.getValue()) / total;
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(mOval, angle, sweep, true, mPaint);
            if (set.isDrawValuesEnabled() && sweep > 0f) {
                double mid = Math.toRadians(angle + sweep / 2f);
                float r = radius * (mDrawHole ? (1f + mHoleRadiusPercent / 100f) / 2f : 0.6f);
                String text = mUsePercentValues ? Math.round(100f * e.getValue() / total) + " %" : String.valueOf(e.getValue());
                // Label and value share one text at one spot; the library draws the entry label
                // and the value as separate texts.
                if (mDrawEntryLabels && e.getLabel() != null && e.getLabel().length() > 0) {
                    text = e.getLabel() + " " + text;
                }
                mPaint.setColor(set.getValueTextColor());
                canvas.drawText(text, cx + (float) (r * Math.cos(mid)), cy + (float) (r * Math.sin(mid)), mPaint);
            }
            angle += sweep;
        }
        // Only a white hole is drawn; the library also draws a semi-transparent ring around it, at
        // 55% of the radius by default.
        if (mDrawHole) {
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius * mHoleRadiusPercent / 100f, mPaint);
        }
        if (mCenterText.length() > 0) {
            mPaint.setColor(Color.BLACK);
            mPaint.setTextSize(dp(12f));
            String[] lines = mCenterText.toString().split("\n");
            float y = cy - (lines.length - 1) * mPaint.getTextSize() / 2f;
            for (String line : lines) {
                canvas.drawText(line, cx, y, mPaint);
                y += mPaint.getTextSize();
            }
        }
    }
}
