/*
 * Shows the strings in a PickerView wheel and, on confirm, passes the value last reported by the
 * picker's select callback to OnConfirmListener. The views are built in onCreate through
 * initViews, so setDialogTitle has to be called before the dialog is first shown. Until then
 * pickerView and the text views are null, so setSelectedText does nothing and setMainColor's
 * changes are lost. Cancel and the background only dismiss.
 */
package com.belrebex.minisinglesdk.widget.select;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.widget.timepicker.PickerView;

import java.util.ArrayList;
import java.util.List;

public class MiniSingleSelectDialog extends Dialog implements View.OnClickListener {
    protected View bgView;
    protected TextView cancelTv;
    protected TextView confirmTv;
    protected TextView titleTv;
    private OnConfirmListener listener;
    private PickerView pickerView;
    private List<String> items = new ArrayList<>();
    /**
     * Set only by the picker's select callback and null until it fires; confirm reports nothing
     * while it is empty.
     */
    private String selectedValue;
    private String title;

    public MiniSingleSelectDialog(Context context, List<String> items, OnConfirmListener listener) {
        super(context, R.style.miniapp_share_dialog);
        this.listener = listener;
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
    }

    protected void initViews() {
        setContentView(R.layout.miniapp_picker);
        bgView = findViewById(R.id.dialog_bg);
        bgView.setOnClickListener(this);

        cancelTv = (TextView) findViewById(R.id.dialog_cancel);
        cancelTv.setOnClickListener(this);

        confirmTv = (TextView) findViewById(R.id.dialog_confirm);
        confirmTv.setOnClickListener(this);

        titleTv = findViewById(R.id.dialog_title);
        // The title has to be set before the dialog is created, because setDialogTitle afterwards
        // does not touch this view.
        if (TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(title);
        }
        pickerView = (PickerView) findViewById(R.id.picker_view);
        // The listener is attached before the data is loaded, so a selection the picker reports
        // during loading is not missed.
        pickerView.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(PickerView pickerView, int index, String text) {
                selectedValue = text;
            }
        });
        pickerView.setDataAndSelect(items);
    }

    /**
     * Applies one color parsed by Color.parseColor, such as a #RRGGBB string, to the title, the
     * picker line and the confirm text. Empty input is ignored.
     */
    public void setMainColor(String colorCode) {
        if (!TextUtils.isEmpty(colorCode)) {
            try {
                int color = Color.parseColor(colorCode);
                titleTv.setTextColor(color);
                pickerView.setLineColor(color);
                confirmTv.setTextColor(color);
            } catch (Exception e) {
                // invalid color or views not created yet: keep the default colors
            }
        }
    }

    /**
     * Has no effect until onCreate has created the picker.
     */
    public void setSelectedText(String item) {
        if (pickerView != null) {
            pickerView.setSelected(item);
        }
    }

    /**
     * Empty titles are ignored, so an earlier title cannot be cleared this way.
     */
    public void setDialogTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_cancel) {
            dismiss();
        } else if (id == R.id.dialog_bg) {
            dismiss();
        } else if (id == R.id.dialog_confirm) {
            // The dialog is dismissed before the listener runs, and the listener is skipped when
            // no value has been selected.
            dismiss();
            if (listener != null && !TextUtils.isEmpty(selectedValue)) {
                listener.onConfirm(selectedValue);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initViews();
    }

    public interface OnConfirmListener {
        void onConfirm(String value);
    }
}
