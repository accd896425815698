package com.belrebex.core.widget.calendar;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The weekday row above the week pager (日 一 二 三 四 五 六); today's weekday is highlighted.
 */
public class CalendarHeaderView extends LinearLayout {
    private static final String[] WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};

    public CalendarHeaderView(Context context) {
        this(context, null);
    }

    public CalendarHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (String day : WEEKDAYS) {
            TextView tv = new TextView(context);
            tv.setText(day);
            tv.setGravity(Gravity.CENTER);
            addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * Highlights weekday index (0 Sunday .. 6 Saturday); offset is the scroll fraction toward the
     * next day, drawn as a fade between the two.
     */
    public void setSelectedWeekday(int index, float offset) {
        ArgbEvaluator evaluator = new ArgbEvaluator();
        int highlight = Color.rgb(0x1E, 0x88, 0xE5);
        int next = (index + 1) % getChildCount();
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv = (TextView) getChildAt(i);
            int color = Color.GRAY;
            if (i == index) {
                color = (Integer) evaluator.evaluate(offset, highlight, Color.GRAY);
            } else if (i == next) {
                color = (Integer) evaluator.evaluate(offset, Color.GRAY, highlight);
            }
            tv.setTextColor(color);
            tv.setAlpha(1.0F);
        }
    }
}
