package com.belrebex.minisinglesdk.widget.annotationview;

import android.view.MotionEvent;

/**
 * The screen around an annotation view: it owns the tool mode and the panels, and is told how
 * touches on the canvas go. MotionEvents are in view coordinates.
 */
public interface MarkListener {

    /**
     * Pen mode: a touch off the word blocks draws.
     */
    int MODE_PEN = 1;
    /**
     * Pen off: touches only select and move word blocks.
     */
    int MODE_SELECT = 2;
    /**
     * Eraser: a touch off the word blocks erases the strokes it crosses.
     */
    int MODE_ERASER = 3;

    /**
     * onPenStateChanged values.
     */
    int PEN_UP = 0;
    int PEN_DOWN = 1;

    /**
     * Where the image lies in the view, sent each time the view is sized: image top and bottom,
     * the view's bottom twice (the lowest place a panel can start), and the image's left and
     * right.
     */
    void adjustRecycleBinMargin(int markOptTop, int markOptBottom, int markDownBottomPanelTop,
            int markDoneBottomPanelTop, float strokeLeft, float strokeRight);

    /**
     * Whether the pen options are shown; the pen and the eraser only work while they are.
     */
    boolean isMarkOptionsVisible();

    /**
     * A touch went down on a word block and selected it.
     */
    void onTouchDown(MotionEvent event);

    /**
     * The selected word block follows the finger.
     */
    void onMarkMove(MotionEvent event);

    /**
     * The finger that moved or resized the selected word block lifted at event.
     */
    void onMarkStart(MotionEvent event);

    /**
     * Moving the selected word block stopped without a drop: it was tapped, a second finger came
     * down to resize it, or the touch was cancelled.
     */
    void onMarkCancel();

    /**
     * A pen stroke was finished and added.
     */
    void onMarkDone(MotionEvent event);

    /**
     * Sets the tool mode (see the MODE_ values).
     */
    void setStatus(int status);

    int getMode();

    /**
     * PEN_DOWN when a stroke starts, PEN_UP when it ends.
     */
    void onPenStateChanged(int state);
}
