package com.belrebex.minisinglesdk.floatwindow.interfaces;

import android.view.MotionEvent;

/**
 * Receives every touch event of a float window's root view, before its children see it.
 */
public interface TouchHandler {

    void onTouch(MotionEvent event);
}
