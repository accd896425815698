/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves. Written
 * from the app's own calls on it (PieChartViewHolder), not from the library: only those members.
 */
package com.github.mikephil.charting.highlight;

/**
 * A highlighted entry: the index of the value in its data set.
 */
public class Highlight {
    private final int x;

    public Highlight(int x) {
        this.x = x;
    }

    public int getX() {
        return x;
    }
}
