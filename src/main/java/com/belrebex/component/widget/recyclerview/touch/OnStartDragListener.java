package com.belrebex.component.widget.recyclerview.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Asked by a row's drag handle to start dragging that row (the screen hands it to its
 * ItemTouchHelper).
 */
public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
