/*
 * Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting, not served here): a chart with
 * an x axis and two y axes; the plot area leaves room below for the x labels.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    protected final RectF mContent = new RectF();

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /**
     * The top of the y range: the left axis maximum when set, else the highest value.
     */
    protected float getYTop() {
        float top = mAxisLeft.isAxisMaxCustom() ? mAxisLeft.getAxisMaximum() : mData.getYMax();
        for (LimitLine l : mAxisLeft.getLimitLines()) {
            top = Math.max(top, l.getLimit());
        }
        return top <= 0f ? 1f : top;
    }

    protected float yToPixel(float y) {
        // The range runs from 0, or the set minimum, up to getYTop with no headroom; the library
        // pads the data's range by 10% at each end unless the bounds are set.
        float bottom = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : 0f;
        float top = getYTop();
        return mContent.bottom - (y - bottom) / (top - bottom) * mContent.height();
    }

    @Override
    protected void drawData(Canvas canvas) {
        float labelSpace = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? mXAxis.getTextSize() * 2f : 0f;
        mContent.set(getPaddingLeft() + dp(8f), getPaddingTop() + dp(8f), getWidth() - getPaddingRight() - dp(8f), getHeight() - getPaddingBottom() - labelSpace);
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(dp(1f));
        canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mPaint);
        // No y-axis labels are drawn; the library draws them on both sides by default.
        drawValues(canvas);
        for (LimitLine l : mAxisLeft.getLimitLines()) {
            mPaint.setColor(l.getLineColor());
            float y = yToPixel(l.getLimit());
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        }
        mPaint.setStrokeWidth(0f);
        mPaint.setStyle(Paint.Style.FILL);
    }

    protected abstract void drawValues(Canvas canvas);
}
