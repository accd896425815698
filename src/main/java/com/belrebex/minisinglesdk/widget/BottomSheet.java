/*
 * Builds its rows in code instead of from a layout. setItems removes the old children, adds one
 * centred TextView per item with a one-pixel divider before every row but the first, then makes
 * the sheet visible with the open animation. Each row's click listener keeps its own index, hides
 * the sheet and only then calls the listener. A listener that calls setItems again therefore ends
 * with the new list shown.
 */
package com.belrebex.minisinglesdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belrebex.minisinglesdk.R;

import java.util.List;

/**
 * Action sheet laid out in the host screen: one row per item, hidden until setItems fills it. A
 * tap on a row hides the sheet and reports the row's index.
 */
public class BottomSheet extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    public BottomSheet(Context context) {
        this(context, null);
    }

    public BottomSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Starts hidden, so the sheet takes no space until setItems runs.
        setVisibility(GONE);
    }

    /**
     * Replaces the rows with items, in order, and slides the sheet in.
     */
    public void setItems(List<String> items, OnItemClickListener listener) {
        removeAllViews();
        // 14 dp in pixels, truncated by the cast; at density 2.0 this gives 28 px on every side of
        // a row.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                getResources().getDisplayMetrics());
        for (int i = 0; i < items.size(); i++) {
            // Dividers go only between rows: three items give two dividers and five children in
            // all.
            if (i > 0) {
                View divider = new View(getContext());
                divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.miniapp_c_gray2));
                addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
            }
            TextView row = new TextView(getContext());
            row.setText(items.get(i));
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setTextColor(ContextCompat.getColor(getContext(), R.color.miniapp_c_dark));
            row.setPadding(padding, padding, padding, padding);
            // The lambda needs a final copy of i. The index is the item's position in items, not
            // its child position: the third item is child 4 but reports 2.
            final int index = i;
            row.setOnClickListener(v -> {
                hide();
                if (listener != null) {
                    listener.onItemClick(index);
                }
            });
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // Runs even for an empty list, which leaves a visible sheet with no rows.
        show();
    }

    private void show() {
        setVisibility(VISIBLE);
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.miniapp_mini_open));
    }

    /**
     * Hiding has no animation, unlike show.
     */
    private void hide() {
        setVisibility(GONE);
    }
}
