/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves. Written
 * from the app's own calls on it (PieChartViewHolder), not from the library: only those members.
 */
package com.github.mikephil.charting.components;

/**
 * The chart's description label; shown unless disabled.
 */
public class Description {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
