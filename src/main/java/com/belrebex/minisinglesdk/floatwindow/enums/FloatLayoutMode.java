package com.belrebex.minisinglesdk.floatwindow.enums;

/**
 * How a float window settles after the user drags it.
 */
public enum FloatLayoutMode {
    /**
     * It stays where it was dropped.
     */
    DEFAULT,
    /**
     * It slides to the nearer of the left and right screen edges.
     */
    RESULT_HORIZONTAL
}
