/*
 * Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting, not served here): turns a value
 * into the text drawn for it; by default the value itself.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ValueFormatter {

    /**
     * The older two-argument form; axes call it, so an override of it labels the axis.
     */
    @Deprecated
    public String getFormattedValue(float value, AxisBase axis) {
        return getFormattedValue(value);
    }

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }

    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value, axis);
    }
}
