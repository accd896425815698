/*
 * Abstract base for list adapters that holds the context and the caller's list by reference. It
 * counts rows as that list's size, treating a null list as empty.
 */
package com.belrebex.minisinglesdk.widget.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> items = new ArrayList<>();

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }
}
