/*
 * Holds a text label with an integer count, both public and mutable.
 */
package com.belrebex.qoffice.biz.im.params;

public class LabeledCount {
    public String label;
    public int count;
    public LabeledCount(String label, int count, int filter) {
        this.label = label;
        this.count = count;
    }
}
