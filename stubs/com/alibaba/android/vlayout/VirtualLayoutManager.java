// A stand-in for vlayout, whose served build uses the pre-androidx support RecyclerView;
// written from the app's calls, not from the library.
package com.alibaba.android.vlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Vertical layout manager for a {@link DelegateAdapter}: a grid whose span count is a common
 * multiple of every helper's items per row, so each helper's items get the width it asks for
 * (a {@code GridLayoutHelper(4)} puts four in a row, a {@code LinearLayoutHelper} one). A
 * section's incomplete last row ends the row; helpers with a background color get it painted
 * behind their rows.
 */
public class VirtualLayoutManager extends GridLayoutManager {

    private final List<LayoutHelper> layoutHelpers = new ArrayList<>();
    private int recycleOffset;
    private RecyclerView attachedView;
    /** Measured height of each row (span group) seen laid out, for {@link #getOffsetToStart()}. */
    private final Map<Integer, Integer> rowHeights = new HashMap<>();

    private final RecyclerView.ItemDecoration sectionDecoration = new RecyclerView.ItemDecoration() {
        private final Paint paint = new Paint();

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            int unused = unusedSpansAfter(position);
            if (unused > 0) {
                // Keeps the last item of a non-expanding row at one cell's width.
                int usable = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
                outRect.right = usable * unused / getSpanCount();
            }
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                LayoutHelper helper = findHelper(parent.getChildAdapterPosition(child));
                if (helper == null || helper.getBgColor() == 0) {
                    continue;
                }
                paint.setColor(helper.getBgColor());
                float ty = child.getTranslationY();
                c.drawRect(left, getDecoratedTop(child) + ty, right, getDecoratedBottom(child) + ty, paint);
            }
        }
    };

    public VirtualLayoutManager(Context context) {
        super(context, 1, RecyclerView.VERTICAL, false);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return spanSizeOf(position);
            }
        });
    }

    /** Keeps views laid out this many pixels beyond both edges before they are recycled. */
    public void setRecycleOffset(int offset) {
        this.recycleOffset = Math.max(0, offset);
    }

    public int getRecycleOffset() {
        return recycleOffset;
    }

    /** Sets the helpers (with their ranges) of the adapter's sections, in position order. */
    public void setLayoutHelpers(List<LayoutHelper> helpers) {
        layoutHelpers.clear();
        if (helpers != null) {
            layoutHelpers.addAll(helpers);
        }
        int spans = 1;
        for (LayoutHelper helper : layoutHelpers) {
            spans = lcm(spans, helper.getItemsPerRow());
            int lastRow = lastRowCount(helper);
            if (lastRow > 0 && helper.isAutoExpand()) {
                spans = lcm(spans, lastRow);
            }
        }
        rowHeights.clear();
        if (spans != getSpanCount()) {
            setSpanCount(spans);
        }
        getSpanSizeLookup().invalidateSpanIndexCache();
        getSpanSizeLookup().invalidateSpanGroupIndexCache();
        requestLayout();
    }

    public List<LayoutHelper> getLayoutHelpers() {
        return layoutHelpers;
    }

    /** The helper laying out the given adapter position, or null. */
    public LayoutHelper findHelper(int position) {
        if (position < 0) {
            return null;
        }
        for (LayoutHelper helper : layoutHelpers) {
            if (helper.isInRange(position)) {
                return helper;
            }
        }
        return null;
    }

    /**
     * How far the content is scrolled: the pixels from the top of the first row to the top of
     * the list's visible area, or -1 when nothing is laid out. Rows above the first visible one
     * count with the height they had when last laid out.
     */
    public int getOffsetToStart() {
        View first = null;
        int firstPosition = RecyclerView.NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = getPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (first == null || getDecoratedTop(child) < getDecoratedTop(first)) {
                first = child;
                firstPosition = position;
            }
        }
        if (first == null) {
            return -1;
        }
        recordRowHeights();
        int firstRow = getSpanSizeLookup().getSpanGroupIndex(firstPosition, getSpanCount());
        int known = 0;
        for (int height : rowHeights.values()) {
            known += height;
        }
        int average = rowHeights.isEmpty() ? 0 : known / rowHeights.size();
        int offset = getPaddingTop() - getDecoratedTop(first);
        for (int row = 0; row < firstRow; row++) {
            Integer height = rowHeights.get(row);
            offset += height != null ? height : average;
        }
        return offset;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        recordRowHeights();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        recordRowHeights();
        return scrolled;
    }

    /** Stores the height of every row that has a view on screen. */
    private void recordRowHeights() {
        Map<Integer, Integer> seen = new HashMap<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = getPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= getItemCount()) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (lp.isItemRemoved()) {
                continue;
            }
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            int row = getSpanSizeLookup().getSpanGroupIndex(position, getSpanCount());
            Integer max = seen.get(row);
            seen.put(row, max == null ? height : Math.max(max, height));
        }
        rowHeights.putAll(seen);
    }

    @Override
    protected void calculateExtraLayoutSpace(@NonNull RecyclerView.State state, @NonNull int[] extraLayoutSpace) {
        super.calculateExtraLayoutSpace(state, extraLayoutSpace);
        extraLayoutSpace[0] = Math.max(extraLayoutSpace[0], recycleOffset);
        extraLayoutSpace[1] = Math.max(extraLayoutSpace[1], recycleOffset);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        attachedView = view;
        view.removeItemDecoration(sectionDecoration);
        view.addItemDecoration(sectionDecoration);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        if (attachedView == view) {
            view.removeItemDecoration(sectionDecoration);
            attachedView = null;
        }
    }

    /** Spans taken by a position: its helper's cell width, the whole row for positions no helper covers. */
    private int spanSizeOf(int position) {
        int total = getSpanCount();
        LayoutHelper helper = findHelper(position);
        if (helper == null) {
            return total;
        }
        int perRow = helper.getItemsPerRow();
        int index = position - helper.getRangeStart();
        int lastRow = lastRowCount(helper);
        int count = helper.getRangeEnd() - helper.getRangeStart() + 1;
        if (lastRow > 0 && index >= count - lastRow) {
            if (helper.isAutoExpand()) {
                return total / lastRow;
            }
            if (index == count - 1) {
                // The last item closes the row so the next section starts on a new one.
                return total - (lastRow - 1) * (total / perRow);
            }
        }
        return total / perRow;
    }

    /** Spans of the row left empty after a position (non-expanding incomplete last row only). */
    private int unusedSpansAfter(int position) {
        LayoutHelper helper = findHelper(position);
        if (helper == null || helper.isAutoExpand() || position != helper.getRangeEnd()) {
            return 0;
        }
        int lastRow = lastRowCount(helper);
        if (lastRow == 0) {
            return 0;
        }
        int cell = getSpanCount() / helper.getItemsPerRow();
        return spanSizeOf(position) - cell;
    }

    /** Items in the helper's incomplete last row, 0 when its rows are all full. */
    private static int lastRowCount(LayoutHelper helper) {
        int count = helper.getRangeEnd() - helper.getRangeStart() + 1;
        return count <= 0 ? 0 : count % helper.getItemsPerRow();
    }

    private static int lcm(int a, int b) {
        int x = a, y = b;
        while (y != 0) {
            int t = x % y;
            x = y;
            y = t;
        }
        return a / x * b;
    }
}
