package com.belrebex.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.component.widget.switchbutton.SwitchButton;

/**
 * A settings row: its title (the layout's android:text) on the left and a switch on the right.
 * A tap on the switch flips it and then tells the {@link OnSwitchButtonClickListener} the new
 * state; setting the switch from code does not.
 */
public class ItemMenuView extends LinearLayout {

    /** Told the switch's state after the user tapped it. */
    public interface OnSwitchButtonClickListener {
        void onSwitchButtonClick(boolean isChecked);
    }

    private final TextView titleView;
    private final SwitchButton switchBtn;
    private OnSwitchButtonClickListener switchButtonClickListener;

    public ItemMenuView(Context context) {
        this(context, null);
    }

    public ItemMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        setPadding(pad, pad / 2, pad, pad / 2);
        titleView = new TextView(context);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        switchBtn = new SwitchButton(context);
        addView(switchBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            titleView.setText(a.getText(0));
            a.recycle();
        }
        switchBtn.setOnClickListener(v -> {
            if (switchButtonClickListener != null) {
                switchButtonClickListener.onSwitchButtonClick(switchBtn.isChecked());
            }
        });
    }

    public SwitchButton getSwitchBtn() {
        return switchBtn;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setSwitchButtonClickListener(OnSwitchButtonClickListener listener) {
        switchButtonClickListener = listener;
    }
}
