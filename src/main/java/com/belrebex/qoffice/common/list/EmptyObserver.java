/*
 * Forwards adapter changes to the host so the empty placeholder is re-checked after a full change,
 * an insert or a removal; moves and in-place range changes are not overridden and trigger nothing.
 */
package com.belrebex.qoffice.common.list;

import androidx.recyclerview.widget.RecyclerView;

class EmptyObserver extends RecyclerView.AdapterDataObserver {
    /**
     * Fixed at construction; EmptyViewUtil keeps this observer in a view tag so it can be
     * unregistered later.
     */
    final RecyclerView recyclerView;
    final EmptyAware listener;

    EmptyObserver(EmptyAware listener, RecyclerView recyclerView) {
        this.listener = listener;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onChanged() {
        listener.updateEmpty(recyclerView);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        listener.updateEmpty(recyclerView);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        listener.updateEmpty(recyclerView);
    }
}
