package com.belrebex.minisinglesdk.floatwindow.interfaces;

import android.view.MotionEvent;
import android.view.View;

/**
 * Life of one float window. The view passed in is the root of the float's own layout. Touch and
 * drag events carry screen coordinates (raw x and y), so that moving the window does not hide how
 * far the finger went.
 */
public interface FloatDragCallback {

    /**
     * The window was added (success) or could not be (msg says why, view is null).
     */
    void onCreatedResult(boolean success, String msg, View view);

    void onShow(View view);

    void onHide(View view);

    /**
     * The window was removed.
     */
    void dismiss();

    /**
     * Every touch event on the window.
     */
    void onTouchEvent(MotionEvent event, View view);

    /**
     * The window moved with the finger.
     */
    void onDrag(MotionEvent event, View view);

    /**
     * The drag is over and the window has settled.
     */
    void onDragEnd(View view);
}
