package com.belrebex.core.widget.calendar;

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
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv = (TextView) getChildAt(i);
            tv.setTextColor(i == index ? Color.rgb(0x1E, 0x88, 0xE5) : Color.GRAY);
            tv.setAlpha(i == index ? 1.0F - offset * 0.5F : 1.0F);
        }
    }
}
