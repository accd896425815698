package com.belrebex.miniapp.model;

import java.io.Serializable;

/**
 * The area of the screen a page asks to capture, in pixels: left x, top y, width and height.
 */
public class ScreenShotParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private int x;
    private int y;
    private int width;
    private int height;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return "ScreenShotParams{x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + "}";
    }
}
