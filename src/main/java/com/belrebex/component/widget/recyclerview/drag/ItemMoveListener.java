package com.belrebex.component.widget.recyclerview.drag;

/**
 * Told by a {@link DragCallback} that a dragged row moved from one adapter position to another;
 * it moves the item in its list and returns whether the move was taken.
 */
public interface ItemMoveListener {
    boolean onItemMove(int fromPosition, int toPosition);
}
