/*
 * Lays out a title bar entirely in code: a minimum height of 48 dp, a white background, a back
 * control pinned to the left and a title that spans the bar. Both children are created in the
 * constructor and kept in final fields, so setTitle and setOnBackListener only change their text
 * and click handling. The title is one line that is cut in the middle when too long, so both its
 * start and its end stay readable.
 */
package com.belrebex.minisinglesdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belrebex.minisinglesdk.R;

/**
 * Title bar of the SDK's own screens: a back button on the left and a centred one-line title.
 */
public class TitleMiniTopBar extends RelativeLayout {
    private final TextView backView;
    private final TextView titleView;

    public TitleMiniTopBar(Context context) {
        this(context, null);
    }

    public TitleMiniTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48 dp is used for the bar and both children's heights; 16 dp is the back control's side
        // padding and the unit for the title margins.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        // A minimum, not a fixed height, so a parent may still make the bar taller.
        setMinimumHeight(height);
        setBackgroundColor(ContextCompat.getColor(context, R.color.miniapp_c_white));

        // The ids let a screen that listens to several views tell the back button apart.
        backView = new TextView(context);
        backView.setId(R.id.back);
        // The back control is a text glyph, not an icon, so its size follows the 30 sp text size.
        backView.setText("\u2039");
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        backView.setTextColor(ContextCompat.getColor(context, R.color.miniapp_c_dark));
        backView.setGravity(Gravity.CENTER);
        backView.setPadding(padding, 0, padding, 0);
        // The back control is as tall as the bar, so the whole height on the left can be tapped.
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(backView, backParams);

        titleView = new TextView(context);
        titleView.setId(R.id.title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.miniapp_c_black));
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        titleView.setGravity(Gravity.CENTER);
        // The side margins keep a long title clear of the back button.
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        // 4 × 16 dp = 64 dp on each side. Because the margins are equal and the title matches the
        // parent, its centre stays at the bar's centre whatever the back control's width.
        titleParams.leftMargin = padding * 4;
        titleParams.rightMargin = padding * 4;
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setOnBackListener(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }
}
