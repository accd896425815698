package com.belrebex.component.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that asks its listener for the next page when scrolled to its last row, while it
 * has more (setHasMore) and is not loading already (setLoading; the owner clears it when the page
 * arrives).
 */
public class AutoLoadRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * The same listener under the other name its users implement.
     */
    public interface LoadMoreListener extends OnLoadMoreListener {
        /** The next page, under the name these users give it. */
        void loadMore();

        @Override
        default void onLoadMore() {
            loadMore();
        }
    }

    private OnLoadMoreListener loadMoreListener;
    private boolean hasMore = true;
    private boolean loading;

    public AutoLoadRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public AutoLoadRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    private void loadMore() {
        if (loadMoreListener != null && hasMore && !loading) {
            loading = true;
            loadMoreListener.onLoadMore();
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
