package com.belrebex.base.core.widget.adapter;

import android.content.Context;

import java.util.List;

/**
 * A BaseListAdapter whose rows have several layouts: the subclass gives each item's type
 * (getItemType) and each type's layout (getLayoutRes). noMoreData is for the subclass's footer
 * text.
 *
 * @param <T> the item type
 */
public abstract class BaseMultiTypeAdapter<T> extends BaseListAdapter<T> {

    /**
     * Set by the owner when the list has no further page; the footer reads it.
     */
    protected boolean noMoreData;

    public BaseMultiTypeAdapter(Context context, List<T> data) {
        super(context, 0, data);
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    @Override
    public abstract int getItemType(int position);

    @Override
    protected abstract int getLayoutRes(int itemType);
}
