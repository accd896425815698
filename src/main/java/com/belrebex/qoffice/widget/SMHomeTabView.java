/*
 * Builds the tab in code as a vertical, centered, clickable layout holding a title text view and a
 * small line beneath it. The three-argument constructor does all the work, and the other two
 * constructors delegate to it. setChecked keeps the checked flag, the selected state, the title
 * color and the line's visibility in step, and it starts each new tab unchecked.
 */
package com.belrebex.qoffice.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab of the main screen's bottom bar: its title over a short line that marks the checked
 * tab. The title is brand blue while checked and gray otherwise.
 */
public class SMHomeTabView extends LinearLayout {
    private static final int COLOR_CHECKED = Color.parseColor("#1F6FE5");
    private static final int COLOR_NORMAL = Color.parseColor("#999999");

    private final TextView titleView;
    private final View indicator;
    private boolean checked;

    public SMHomeTabView(Context context) {
        this(context, null);
    }

    public SMHomeTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SMHomeTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        indicator = new View(context);
        indicator.setBackgroundColor(COLOR_CHECKED);
        // The line is 16 by 2 dp and sits 4 dp below the title; at density 3 that is 48 by 6 px
        // with a 12 px margin.
        LayoutParams lp = new LayoutParams(dp(16), dp(2));
        lp.topMargin = dp(4);
        addView(indicator, lp);

        // Runs after both views exist, because setChecked touches them.
        setChecked(false);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    /**
     * Marks this tab as the one shown: title color and the line under it.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
        titleView.setTextColor(checked ? COLOR_CHECKED : COLOR_NORMAL);
        // INVISIBLE keeps the line's space, so the tab height stays the same when it is checked.
        indicator.setVisibility(checked ? VISIBLE : INVISIBLE);
    }

    public boolean isChecked() {
        return checked;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel, so 2 dp at density 1.5 gives 3 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
