/*
 * Base RecyclerView adapter that inflates every row from one layout and can put an optional header
 * view in front of the rows. View type 0 marks the header and type 1 marks a row, and
 * getItemCount, getItemViewType, onCreateViewHolder and onBindViewHolder all branch on whether
 * headerView is set. Subclasses fill each row in convert, which receives the item and its index in
 * the list with the header offset already taken off.
 */
package com.belrebex.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.base.core.Callback;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter2<T> extends RecyclerView.Adapter<ViewHolder> {
    /**
     * Starts empty. The constructor replaces it with the caller's own list object when one is
     * given, so later changes to that list are seen here.
     */
    protected List<T> items = new ArrayList<>();
    protected final int layoutId;
    public Context context;
    private Callback loadMoreCallback;
    private View headerView;

    public BaseAdapter2(Context context, List<T> items, int layoutId) {
        this.context = context;
        if (items != null) {
            this.items = items;
        }
        this.layoutId = layoutId;
    }

    @Override
    public int getItemCount() {
        return items.size() + (headerView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView == null) {
            return 1;
        }
        if(position==0)return 0;
        return 1;
    }

    protected void notifyLoadMore() {
        if (loadMoreCallback != null) {
            loadMoreCallback.call();
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            return;
        }
        // Turns the adapter position into a list index: with a header, position 3 binds
        // items.get(2).
        position = position - (headerView == null ? 0 : 1);
        convert(holder, items.get(position), position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (headerView != null && viewType == 0) {
            return new ViewHolder(headerView, 0);
        }
        // Rows are inflated with attachToRoot false because RecyclerView attaches them itself; the
        // header holder wraps the same headerView instance on every call.
        View rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(rootView, 1);
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    public void setLoadMoreCallback(Callback loadMoreCallback) {
        this.loadMoreCallback = loadMoreCallback;
    }
}
