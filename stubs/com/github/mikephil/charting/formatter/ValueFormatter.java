/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves. Written
 * from the app's own calls on it (PieChartViewHolder), not from the library: only those members.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.PieEntry;

/**
 * Writes a slice's value: by default the number with one decimal.
 */
public class ValueFormatter {

    public String getPieLabel(float value, PieEntry entry) {
        return String.format(java.util.Locale.ROOT, "%.1f", value);
    }
}
