/*
 * Connects RecyclerView touch gestures to a SwipeListener. ItemTouchHelper asks getMovementFlags
 * which holders may move, and only DraggableHolder items get vertical drag directions. Drag moves
 * are forwarded through onMove, and swipes through onSwiped, as adapter positions. While an item
 * is being swiped, onChildDraw fades and shrinks it before the default drawing runs. After a
 * gesture, clearView resets the view and then calls the listener again.
 */
package com.belrebex.qoffice.widget.swipe;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.qoffice.widget.drag.DraggableHolder;

public class SwipeTouchCallback extends ItemTouchHelper.Callback {

    /**
     * Receives every move, swipe and clear event, so it must be set before the callback is
     * attached.
     */
    private SwipeListener listener;

    public SwipeTouchCallback(SwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // only draggable holders may be moved, and only up or down
        if (viewHolder instanceof DraggableHolder) {
            // The first argument holds the drag directions and the second holds the swipe
            // directions, so draggable holders get UP|DOWN for dragging and no swipe direction.
            return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        } else {
            return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // fade and shrink the item while it is swiped away, restoring it once fully gone
            float alpha = 1.0f - Math.abs(dX) / viewHolder.itemView.getWidth();
            // Alpha falls linearly with horizontal offset. For example, with an item 400 wide and
            // dX of -100, alpha is 1 - 100/400 = 0.75, and the same value is used for both scales.
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setScaleX(alpha);
            viewHolder.itemView.setScaleY(alpha);
            // Once |dX| reaches or passes the width, alpha is zero or negative, so the view is put
            // back to full opacity and full size.
            if (alpha <= 0) {
                viewHolder.itemView.setAlpha(1f);
                viewHolder.itemView.setScaleX(1);
                viewHolder.itemView.setScaleY(1);
            }
        }
        // Still needed after the alpha and scale changes, because the default implementation
        // applies the dX/dY translation for both swipe and drag.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // The listener's boolean result is not used, and returning true tells ItemTouchHelper the
        // move happened.
        listener.onItemMove(
                viewHolder.getAdapterPosition(),
                target.getAdapterPosition());
        return true;
    }

    /**
     * Empty override, so selection changes produce no callback to the listener here.
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Passes the adapter position of the swiped holder, read at the moment the swipe
        // completes.
        listener.onItemSwiped(
                viewHolder.getAdapterPosition()
        );
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Runs after super.clearView has reset the view's drawing state. The returned boolean is
        // not used.
        listener.isDragEnabled();
    }
}
