/*
 * Stand-in for MPAndroidChart 3 (com.github.mikephil.charting), which no registry serves: the
 * types the app calls, with a LineChart that draws its entries plainly. Not the real library.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** An axis: how its labels are written. */
public abstract class AxisBase {
    private IAxisValueFormatter valueFormatter;

    /**
     * Gives null until a formatter is set, unlike MPAndroidChart, which then supplies a default
     * formatter.
     */
    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    /** The label of a value: the formatter's, else the value with no fraction. */
    public String getFormattedLabel(float value) {
        if (valueFormatter != null) return valueFormatter.getFormattedValue(value, this);
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }
}
