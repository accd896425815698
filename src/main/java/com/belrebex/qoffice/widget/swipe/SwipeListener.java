/*
 * Contract a list adapter implements to receive drag moves, swipes, selections and drag-enabled
 * queries.
 */
package com.belrebex.qoffice.widget.swipe;

public interface SwipeListener {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemSwiped(int position);

    boolean isDragEnabled();

    void onItemSelected(int position);
}
