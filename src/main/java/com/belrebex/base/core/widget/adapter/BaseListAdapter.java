package com.belrebex.base.core.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list, each row inflated from one layout and bound by the subclass,
 * with an optional footer row after the last item.
 * <p>
 * A subclass binds a row by overriding one of convertWithPosition, convert (with or without the
 * position), bindData, bindItem or onBindExtra: each by default hands on to the next, so whichever
 * one is overridden is the one that runs. A row tap goes to the OnItemClickListener; a subclass
 * that handles the tap itself reports it through onItemClicked/onItemOpened, which run the action
 * set with any of the set...Click... methods (the cards use them for tracking).
 *
 * @param <T> the item type
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row taps; the long tap is optional.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(View view, RecyclerView.ViewHolder holder, T data, int position);

        default boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, T data, int position) {
            return false;
        }
    }

    /**
     * An action run after a row is opened.
     */
    public interface ClickAction {
        void onClick();
    }

    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    protected Context context;
    /** The same context, under the name some subclasses read. */
    protected Context mContext;
    protected List<T> data;
    /** The same list, under the name some subclasses read. */
    protected List<T> items;
    protected int layoutId;
    protected View footerView;
    private int footerLayoutId;
    private boolean footerShown;
    private OnItemClickListener<T> onItemClickListener;
    private ClickAction clickAction;

    public BaseListAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.mContext = context;
        this.layoutId = layoutId;
        this.data = data == null ? new ArrayList<>() : data;
        this.items = this.data;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    public void setClickCallback(ClickAction action) {
        this.clickAction = action;
    }

    public void setItemClickAction(ClickAction action) {
        this.clickAction = action;
    }

    public void setItemClickCallback(ClickAction action) {
        this.clickAction = action;
    }

    public void setOnItemClickAction(ClickAction action) {
        this.clickAction = action;
    }

    public void setOnClickTrackingListener(ClickAction action) {
        this.clickAction = action;
    }

    /**
     * Runs the click action, if one is set, after a row was tapped.
     */
    protected void onItemClicked() {
        if (clickAction != null) {
            clickAction.onClick();
        }
    }

    /**
     * Runs the click action, if one is set, after a row's item was opened.
     */
    protected void onItemOpened() {
        onItemClicked();
    }

    /**
     * The footer row is inflated from this layout when shown.
     */
    public void setFooterLayout(int footerLayoutId) {
        this.footerLayoutId = footerLayoutId;
    }

    /**
     * Shows the given view as the footer row.
     */
    public void addFooterView(View footer) {
        this.footerView = footer;
        this.footerShown = footer != null;
        notifyDataSetChanged();
    }

    public void showFooter() {
        if (!footerShown) {
            footerShown = true;
            notifyDataSetChanged();
        }
    }

    public void hideFooter() {
        if (footerShown) {
            footerShown = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Called when the footer row is bound; by default calls updateFooter.
     */
    public void initFooterView() {
        updateFooter();
    }

    /**
     * Called when the footer row is bound; does nothing by default.
     */
    public void updateFooter() {
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    private boolean hasFooter() {
        return footerShown && (footerView != null || footerLayoutId != 0);
    }

    @Override
    public int getItemCount() {
        return data.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return hasFooter() && position == data.size() ? TYPE_FOOTER : getItemType(position);
    }

    /**
     * The row type of the item at position; one type (0) by default.
     */
    public int getItemType(int position) {
        return 0;
    }

    /**
     * The layout of rows of the given type; the constructor's layout by default.
     */
    protected int getLayoutRes(int itemType) {
        return layoutId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            if (footerView == null) {
                footerView = LayoutInflater.from(context).inflate(footerLayoutId, parent, false);
            }
            if (footerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) footerView.getParent()).removeView(footerView);
            }
            return new BaseViewHolder(footerView);
        }
        return new BaseViewHolder(LayoutInflater.from(context).inflate(getLayoutRes(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            initFooterView();
            return;
        }
        final T item = data.get(position);
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(v, holder, item, holder.getAdapterPosition()));
            holder.itemView.setOnLongClickListener(v -> onItemClickListener.onItemLongClick(v, holder, item, holder.getAdapterPosition()));
        }
        convertWithPosition((BaseViewHolder) holder, item, position);
    }

    public void convertWithPosition(BaseViewHolder holder, T item, int position) {
        convert(holder, item, position);
    }

    public void convert(BaseViewHolder holder, T item, int position) {
        convert(holder, item);
    }

    protected void convert(BaseViewHolder holder, T item) {
        bindData(holder, item);
    }

    protected void bindData(BaseViewHolder holder, T item) {
        bindItem(holder, item);
    }

    protected void bindItem(BaseViewHolder holder, T item) {
        onBindExtra(holder, item);
    }

    protected void onBindExtra(BaseViewHolder holder, T item) {
    }
}
