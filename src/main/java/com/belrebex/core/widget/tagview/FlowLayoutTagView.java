package com.belrebex.core.widget.tagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags (one chip per item: a TagItem's name, else the item's text) laid out left to right and
 * wrapped like FlowLayoutIconView, one of them chosen at a time. Tapping another tag moves the
 * choice: the listener is told the old tag was deselected, then the new one selected. Tapping the
 * chosen tag deselects it; with an exclusive index set (e.g. 0 for "全部"), the exclusive tag
 * stands for "none chosen": it shows as chosen when nothing else is, and tapping it while chosen
 * does nothing.
 */
public class FlowLayoutTagView<T> extends FlowLayoutIconView {

    /** Told the index of a tag that became chosen or stopped being chosen by a tap. */
    public interface OnTagClickListener {
        void onTagSelected(int position);

        void onTagDeselected(int position);
    }

    private static final int COLOR_CHOSEN = Color.parseColor("#1E88E5");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    private final List<T> items = new ArrayList<>();
    private final List<Boolean> chosen = new ArrayList<>();
    private int exclusiveIndex = -1;
    private OnTagClickListener tagClickListener;

    public FlowLayoutTagView(Context context) {
        this(context, null);
    }

    public FlowLayoutTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayoutTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the tags with one per item; the items also in selected show as chosen.
     */
    public void setData(List<T> data, List<T> selected) {
        removeAllViews();
        items.clear();
        chosen.clear();
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            T item = data.get(i);
            items.add(item);
            chosen.add(selected != null && selected.contains(item));
            String text = item instanceof TagItem ? ((TagItem) item).getName() : String.valueOf(item);
            TextView chip = new TextView(getContext());
            chip.setText(TextUtils.isEmpty(text) ? "" : text);
            chip.setSingleLine(true);
            chip.setEllipsize(TextUtils.TruncateAt.END);
            chip.setGravity(Gravity.CENTER);
            chip.setPadding(dp(12), dp(6), dp(12), dp(6));
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            final int index = i;
            chip.setOnClickListener(v -> onTagClick(index));
            addView(chip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        refresh();
    }

    /** The tag that stands for "none chosen"; -1 for none. */
    public void setExclusiveIndex(int index) {
        this.exclusiveIndex = index;
        refresh();
    }

    public void setOnItemClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    private void onTagClick(int index) {
        if (chosen.get(index)) {
            if (index == exclusiveIndex) {
                return;
            }
            chosen.set(index, false);
            refresh();
            if (tagClickListener != null) {
                tagClickListener.onTagDeselected(index);
            }
            return;
        }
        for (int i = 0; i < chosen.size(); i++) {
            if (chosen.get(i)) {
                chosen.set(i, false);
                if (tagClickListener != null) {
                    tagClickListener.onTagDeselected(i);
                }
            }
        }
        chosen.set(index, true);
        refresh();
        if (tagClickListener != null) {
            tagClickListener.onTagSelected(index);
        }
    }

    /** Falls back to the exclusive tag when nothing is chosen, and colours the chips. */
    private void refresh() {
        if (exclusiveIndex >= 0 && exclusiveIndex < chosen.size() && !chosen.contains(true)) {
            chosen.set(exclusiveIndex, true);
        }
        for (int i = 0; i < getChildCount() && i < chosen.size(); i++) {
            TextView chip = (TextView) getChildAt(i);
            boolean on = chosen.get(i);
            chip.setSelected(on);
            chip.setTextColor(on ? COLOR_CHOSEN : COLOR_NORMAL);
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(dp(4));
            bg.setStroke(dp(1), on ? COLOR_CHOSEN : Color.parseColor("#DDDDDD"));
            bg.setColor(on ? Color.parseColor("#E3F2FD") : Color.WHITE);
            chip.setBackground(bg);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
