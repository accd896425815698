package com.belrebex.qoffice.biz.vote.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * An in-page picker: a title over a list of choices, shown by setting it visible. Tapping a
 * choice marks it selected, tells the {@link PickerListener} and hides the picker again; tapping
 * the title hides it without a pick.
 */
public class ChooseType extends LinearLayout {
    private final TextView titleView;
    private final LinearLayout itemsView;
    private String[] data = new String[0];
    private String selected;
    private PickerListener pickerListener;

    public ChooseType(Context context) {
        this(context, null);
    }

    public ChooseType(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        titleView = new TextView(context);
        titleView.setPadding(pad, pad, pad, pad);
        titleView.setGravity(Gravity.CENTER);
        titleView.setOnClickListener(v -> setVisibility(GONE));
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ScrollView scroll = new ScrollView(context);
        itemsView = new LinearLayout(context);
        itemsView.setOrientation(VERTICAL);
        scroll.addView(itemsView);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** The choices, in order; replaces any earlier ones. */
    public void setData(String[] items) {
        data = items == null ? new String[0] : items;
        itemsView.removeAllViews();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        for (String item : data) {
            TextView tv = new TextView(getContext());
            tv.setText(item);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad, pad, pad, pad);
            tv.setOnClickListener(v -> pick(item));
            itemsView.addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        showSelection();
    }

    /** Marks the choice equal to {@code item} as the current one. */
    public void setSelected(String item) {
        selected = item;
        showSelection();
    }

    public String getSelected() {
        return selected;
    }

    public void setPickerListener(PickerListener listener) {
        pickerListener = listener;
    }

    /** The choice views, in the order of setData (for the screen's tests and accessibility). */
    public View getItemView(int index) {
        return itemsView.getChildAt(index);
    }

    private void pick(String item) {
        selected = item;
        showSelection();
        setVisibility(GONE);
        if (pickerListener != null) {
            pickerListener.onPicked(item);
        }
    }

    private void showSelection() {
        for (int i = 0; i < itemsView.getChildCount(); i++) {
            TextView tv = (TextView) itemsView.getChildAt(i);
            tv.setTextColor(data[i].equals(selected) ? Color.parseColor("#1E88E5") : Color.DKGRAY);
        }
    }
}
