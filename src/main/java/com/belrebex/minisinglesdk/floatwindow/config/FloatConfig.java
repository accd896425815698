package com.belrebex.minisinglesdk.floatwindow.config;

import com.belrebex.minisinglesdk.floatwindow.enums.DisplayMode;
import com.belrebex.minisinglesdk.floatwindow.enums.FloatLayoutMode;
import com.belrebex.minisinglesdk.floatwindow.interfaces.FloatAnimation;
import com.belrebex.minisinglesdk.floatwindow.interfaces.FloatDragCallback;
import com.belrebex.minisinglesdk.floatwindow.interfaces.FloatViewCreator;

import kotlin.Pair;

/**
 * Everything one float window is built from, filled in by FloatWindow.Builder, plus whether the
 * window is showing now.
 */
public class FloatConfig {

    /**
     * Layout resource of the float; null until set, and a float without one is not created.
     */
    private Integer layoutRes;
    private FloatViewCreator viewCreator;
    private String tag;
    private DisplayMode displayMode = DisplayMode.FOREGROUND;
    private FloatLayoutMode layoutMode = FloatLayoutMode.DEFAULT;
    /**
     * Gravity of the first placement on the screen, then moved by offset (x, y) in pixels.
     */
    private int gravity;
    private Pair<Integer, Integer> offset = new Pair<>(0, 0);
    private FloatAnimation animation;
    private FloatDragCallback callback;
    /**
     * Whether showing and hiding through setFloatViewVisible runs the animation.
     */
    private boolean animated = true;
    /**
     * Whether Back pressed while the window has focus closes it.
     */
    private boolean backDismissible;
    /**
     * Whether the root view takes every touch, so that the float's children never get one.
     */
    private boolean touchConsumed;
    private boolean showing;

    public Integer getLayout() {
        return layoutRes;
    }

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public FloatViewCreator getViewCreator() {
        return viewCreator;
    }

    public void setViewCreator(FloatViewCreator viewCreator) {
        this.viewCreator = viewCreator;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
    }

    public FloatLayoutMode getLayoutMode() {
        return layoutMode;
    }

    public void setLayoutMode(FloatLayoutMode layoutMode) {
        this.layoutMode = layoutMode;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public Pair<Integer, Integer> getOffset() {
        return offset;
    }

    public void setOffset(Pair<Integer, Integer> offset) {
        this.offset = offset;
    }

    public FloatAnimation getAnimation() {
        return animation;
    }

    public void setAnimation(FloatAnimation animation) {
        this.animation = animation;
    }

    public FloatDragCallback getCallback() {
        return callback;
    }

    public void setDragCallback(FloatDragCallback callback) {
        this.callback = callback;
    }

    public boolean isAnimated() {
        return animated;
    }

    public boolean isBackDismissible() {
        return backDismissible;
    }

    public boolean isTouchConsumed() {
        return touchConsumed;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }
}
