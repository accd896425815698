/*
 * Abstract RecyclerView adapter that takes on the SwipeListener callbacks and gives onItemSwiped
 * an empty default, leaving moves, selection and the drag check to subclasses.
 */
package com.belrebex.qoffice.widget.swipe;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SwipeableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements
        SwipeListener {
    @Override
    public void onItemSwiped(int position) {

    }
}
