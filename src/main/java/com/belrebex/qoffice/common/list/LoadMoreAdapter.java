/*
 * Adapter base for paged lists: it asks for the next page as the user scrolls near the end, and
 * shows the empty placeholder when there are no items. The trigger is getItemViewType, which fires
 * the LoadMoreListener. The caller answers with updateItems, which clears the loading flag,
 * decides from the size of the new page whether more pages exist, and can diff the old items
 * against the new ones to notify the view. Attaching and detaching the adapter registers and
 * unregisters the placeholder through EmptyViewUtil.
 */
package com.belrebex.qoffice.common.list;

import android.view.View;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter<LoadMoreAdapter.ItemHolder<T>> implements EmptyAware  {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * Owned list; updateItems copies into it rather than keeping the caller's list.
     */
    private List<T> items = new ArrayList<>();
    private final LoadMoreListener listener;
    /**
     * Set when a request is sent and cleared by the next updateItems, so no second request fires
     * while a page is pending.
     */
    private boolean loadingMore;
    /**
     * Set after a short page; no further requests fire until updateItems resets it.
     */
    private boolean reachedEnd;

    /**
     * Kept so updateItems can refresh the placeholder.
     */
    private RecyclerView recyclerView;

    public LoadMoreAdapter(LoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected abstract int getItemType(int position);

    /**
     * Runs for each position about to be shown, which makes it the load trigger. With 20 items,
     * positions 18 and 19 satisfy position >= size - 2 and fire onLoadMore once.
     */
    @Override
    public final int getItemViewType(int position) {
        if (position >= items.size() - 2 && !loadingMore && !reachedEnd) {
            loadingMore = true;
            if (listener != null) {
                listener.onLoadMore();
            }
        }
        return getItemType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        registerEmpty(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        unregisterEmpty(recyclerView);
    }

    protected T getItem(int position) {
        // Out-of-range positions give null instead of throwing, so bind must accept null.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public void onBindViewHolder(ItemHolder<T> holder, int position) {
        holder.bind(getItem(position));
    }

    public void updateItems(List<T> items, boolean force) {
        // the answer to a load-more request appends a page; any other update is a first page
        final boolean nextPage = loadingMore;
        loadingMore = false;
        reachedEnd = false;
        // A null list is treated as empty.
        if (items == null) {
            items = new ArrayList<>();
        }
        // a page shorter than 20 items means there is nothing more to load
        if ((nextPage ? items.size() - this.items.size() : items.size()) < 20) {
            this.reachedEnd = true;
        }
        // Copied before clearing, because the diff needs the old contents.
        final List<T> oldItems = new ArrayList<>(this.items);
        this.items.clear();
        this.items.addAll(items);
        final List<T> newItems = items;
        // Only with force is a change dispatched to the view from here; otherwise the list is
        // swapped with no notify call.
        if (force) {
            DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getNewListSize() {
                    return newItems.size();
                }

                @Override
                public int getOldListSize() {
                    return oldItems.size();
                }

                @Override
                public boolean areContentsTheSame(int oPos, int nPos) {
                    boolean equals = false;
                    try {
                        Object o = oldItems.get(oPos);
                        Object n = newItems.get(nPos);
                        equals = Objects.equals(o, n);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return equals;
                }

                @Override
                public boolean areItemsTheSame(int oPos, int nPos) {
                    boolean equals = false;
                    try {
                        equals = oldItems.get(oPos).hashCode() == newItems.get(nPos).hashCode();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return equals;
                }
            }).dispatchUpdatesTo(this);
        }
        // An empty result refreshes the placeholder directly; other changes reach updateEmpty
        // through the observer when diff updates are dispatched.
        if (items.isEmpty() && recyclerView != null) {
            updateEmpty(recyclerView);
        }
    }


    public static abstract class ItemHolder<T> extends RecyclerView.ViewHolder {
        public ItemHolder(View v) {
            super(v);
        }

        public abstract void bind(T item);
    }

    @Override
    public void unregisterEmpty(RecyclerView recyclerView) {
        EmptyViewUtil.unregisterEmpty(this, recyclerView);

    }

    @Override
    public void setEmptyDecorationShown(RecyclerView recyclerView, boolean shown) {
        EmptyViewUtil.setEmptyDecorationShown(this, recyclerView, shown);
    }

    @Override
    public void updateEmpty(RecyclerView recyclerView) {
        EmptyViewUtil.updateEmpty(this, recyclerView);
    }

    @Override
    public boolean isEmptyEnabled() {
        return EmptyViewUtil.hasEmptyContent(this);
    }

    @Override
    public void registerEmpty(RecyclerView recyclerView) {
        EmptyViewUtil.registerEmpty(this, recyclerView);
    }

}
