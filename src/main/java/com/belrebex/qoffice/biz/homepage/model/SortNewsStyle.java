package com.belrebex.qoffice.biz.homepage.model;

/**
 * The title style of a news item, parsed from its titleStyle JSON ({"size":16,"color":"#333333"}):
 * the title's text size in sp and its colour as Color.parseColor reads it.
 */
public class SortNewsStyle {

    private float size;
    private String color;

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
