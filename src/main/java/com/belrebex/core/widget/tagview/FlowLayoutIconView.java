package com.belrebex.core.widget.tagview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out chips (one per item, showing its text) left to right, wrapping to a new line when a
 * chip no longer fits. getLines() gives the chips of each line as last laid out, so a caller can
 * keep only the first lines by removing the children after them. A tap on a chip reports the
 * item's index in the list given to setData.
 */
public class FlowLayoutIconView extends ViewGroup {

    /**
     * What a chip shows: its text and, optionally, an icon address.
     */
    public interface IconItem {
        String getText();

        String getIconUrl();
    }

    /**
     * Told the index of the tapped chip.
     */
    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    private final List<List<View>> lines = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private final int spacing;

    public FlowLayoutIconView(Context context) {
        this(context, null);
    }

    public FlowLayoutIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayoutIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = dp(8);
    }

    /**
     * Replaces the chips with one per item, in order.
     */
    public void setData(List<? extends IconItem> items) {
        removeAllViews();
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            IconItem item = items.get(i);
            TextView chip = new TextView(getContext());
            chip.setText(item == null || TextUtils.isEmpty(item.getText()) ? "" : item.getText());
            chip.setSingleLine(true);
            chip.setEllipsize(TextUtils.TruncateAt.END);
            chip.setGravity(Gravity.CENTER);
            chip.setPadding(dp(12), dp(6), dp(12), dp(6));
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            final int index = i;
            chip.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(index);
                }
            });
            addView(chip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * The chips of each line as last laid out; empty before the first layout.
     */
    public List<List<View>> getLines() {
        return lines;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        lines.clear();
        List<View> line = new ArrayList<>();
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int needed = line.isEmpty() ? w : lineWidth + spacing + w;
            if (!line.isEmpty() && needed > maxWidth) {
                lines.add(line);
                height += lineHeight + spacing;
                widest = Math.max(widest, lineWidth);
                line = new ArrayList<>();
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth = needed;
                lineHeight = Math.max(lineHeight, h);
            }
            line.add(child);
        }
        if (!line.isEmpty()) {
            lines.add(line);
            height += lineHeight;
            widest = Math.max(widest, lineWidth);
        }
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : widest + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
        }
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        for (List<View> line : lines) {
            int left = getPaddingLeft();
            int lineHeight = 0;
            for (View child : line) {
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                child.layout(left, top, left + w, top + h);
                left += w + spacing;
                lineHeight = Math.max(lineHeight, h);
            }
            top += lineHeight + spacing;
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
