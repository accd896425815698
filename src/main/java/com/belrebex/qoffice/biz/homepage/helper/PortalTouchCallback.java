/*
 * Sets which drag and swipe directions portal items allow and passes each drag step to the
 * ItemMoveListener held by DragCallback.
 */
package com.belrebex.qoffice.biz.homepage.helper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.component.widget.recyclerview.drag.DragCallback;
import com.belrebex.component.widget.recyclerview.drag.ItemMoveListener;

public class PortalTouchCallback extends DragCallback {

    public PortalTouchCallback(ItemMoveListener listener) {
        super(listener);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Grid items can be dragged in all four directions with swiping off (0); list items are
        // dragged only up or down and can be swiped toward start or end.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.LEFT
                    | ItemTouchHelper.DOWN
                    | ItemTouchHelper.UP
                    | ItemTouchHelper.RIGHT, 0);
        } else {
            return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.DOWN
                    | ItemTouchHelper.UP, ItemTouchHelper.START | ItemTouchHelper.END);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Passes the adapter positions of the dragged item and its target to the listener;
        // returning true tells ItemTouchHelper the move took place.
        itemMoveListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }
}
