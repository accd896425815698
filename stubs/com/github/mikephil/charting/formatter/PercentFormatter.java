/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves. Written
 * from the app's own calls on it (PieChartViewHolder), not from the library: only those members.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;

/**
 * Writes a slice's value as a percentage ("25.0 %") when its chart uses percent values, else as
 * the value.
 */
public class PercentFormatter extends ValueFormatter {
    private final PieChart chart;

    public PercentFormatter(PieChart chart) {
        this.chart = chart;
    }

    @Override
    public String getPieLabel(float value, PieEntry entry) {
        if (chart != null && chart.isUsePercentValuesEnabled()) {
            return String.format(java.util.Locale.ROOT, "%.1f %%", value);
        }
        return super.getPieLabel(value, entry);
    }
}
