package com.belrebex.qoffice.widget.drag;

/**
 * Marks a list row's holder as one the user may drag to reorder; SwipeTouchCallback lets only
 * such rows move.
 */
public interface DraggableHolder {
}
