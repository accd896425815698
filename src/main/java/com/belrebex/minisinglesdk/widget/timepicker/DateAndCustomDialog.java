/*
 * Shows a DateAndCustomPicker at full size inside a styled Dialog and turns its pick into an
 * OnDateConfirmListener callback. The constructor only stores its arguments. onCreate, which
 * Dialog runs on the first show(), puts in a current-time Calendar when none was given and then
 * builds the picker, so setMainColor works only after show(). The dialog registers itself as the
 * picker's listener. onPicked dismisses, writes the picked millis into the stored Calendar and
 * forwards the millis and the custom string, while the picker's cancel button only dismisses.
 */
package com.belrebex.minisinglesdk.widget.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belrebex.minisinglesdk.R;

import java.util.Calendar;
import java.util.List;

/**
 * 包含日期选择和自定义选择的对话框
 */
public class DateAndCustomDialog extends Dialog implements DateAndCustomPicker.DateAndCustomPickerListener {

    /**
     * Called after the dialog has already been dismissed; calendar is epoch milliseconds, the same
     * value written into the dialog's Calendar.
     */
    public interface OnDateConfirmListener {
        /**
         * @param calendar  日期
         * @param customStr 自定义选择
         */
        void onConfirm(long calendar, String customStr);        // 点击确定按钮回调
    }

    private OnDateConfirmListener listener;
    /**
     * Holds the very Calendar object the caller passed, so the setTimeInMillis in onPicked changes
     * the caller's object too; a null here is replaced in onCreate.
     */
    private Calendar calendar;
    private List<String> customItems;
    private String customValue;
    private DateAndCustomPicker picker;

    public DateAndCustomDialog(Context context, Calendar calendar, List<String> customItems, String customValue, OnDateConfirmListener listener) {
        super(context, R.style.miniapp_share_dialog);
        this.listener = listener;
        this.calendar = calendar;
        this.customItems = customItems;
        this.customValue = customValue;
    }

    private void setupContent() {
        picker = new DateAndCustomPicker(getContext(), calendar, customItems, customValue);
        picker.setLayoutParams(new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        this.setContentView(picker);
        picker.setPickerListener(this);
        // btnCancel is looked up inside the picker's own layout; the click only dismisses, so the
        // listener gets no callback on cancel.
        picker.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 改变picker以及按钮的主题色
     *
     * @param colorString 16进制的颜色值，如#03A9F4
     */
    public void setMainColor(String colorString) {
        if (picker == null) {
            throw new RuntimeException("use this method after the method show()");
        }
        if (!TextUtils.isEmpty(colorString)) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot read; the
            // empty catch leaves the picker's current color as it is.
            try {
                int color = Color.parseColor(colorString);
                picker.setMainColor(color);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // This default must exist before setupContent hands calendar to the picker, and onPicked
        // later calls setTimeInMillis on it.
        if (calendar == null) {
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
        }
        setupContent();
    }

    @Override
    public void onPicked(long millis, String customStr) {
        // Order is dismiss, then update the stored Calendar, then the callback; a null listener
        // still dismisses and updates.
        this.dismiss();
        calendar.setTimeInMillis(millis);
        if (listener != null) {
            listener.onConfirm(millis, customStr);
        }
    }

    @Override
    public void show() {
        super.show();
        // Sets the picker back to VISIBLE on every show, undoing any GONE state it was left in.
        if (picker != null) {
            picker.setVisibility(View.VISIBLE);
        }
    }

}
