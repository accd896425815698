/*
 * Single-column string chooser: a FrameLayout that inflates a title, one PickerView and confirm
 * and cancel text buttons. The list constructor copies the given strings into its own list, which
 * initViews hands to the PickerView; the AttributeSet constructors start with an empty list. Each
 * selection the PickerView reports through onSelect is stored, and confirm passes that stored
 * value to the OnStringConfirmListener. Cancel only hides this view with GONE, and confirm does
 * not hide it at all.
 */
package com.belrebex.minisinglesdk.widget.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

class StringPicker extends FrameLayout implements PickerView.OnSelectListener {


    interface OnStringConfirmListener {
        void onConfirm(String data);
    }

    private Context context;
    private OnStringConfirmListener listener;
    TextView titleView;
    PickerView pickerView;
    TextView confirmView;
    TextView cancelView;


    /**
     * A separate list filled by addAll, so later changes to the caller's list do not reach the
     * picker.
     */
    private List<String> items = new ArrayList<>();
    /**
     * null until the PickerView first calls onSelect; setSelected does not write this field.
     */
    private String selectedValue;

    public StringPicker(Context context, List<String> data) {
        super(context);
        this.context = context;
        items.clear();
        if (!CollectionUtils.isCollectionEmpty(data)) {
            items.addAll(data);
        }
        initViews();
    }

    public StringPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public StringPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }


    /**
     * Passes items to the PickerView at its end, so items must already be filled; the list
     * constructor fills them before calling this.
     */
    private void initViews(){
        inflate(context, R.layout.miniapp_string_picker, this);
        titleView = findViewById(R.id.title_tv);
        pickerView = findViewById(R.id.picker_view);
        confirmView = findViewById(R.id.confirm_tv);
        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        cancelView = findViewById(R.id.cancel_tv);
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        pickerView.setOnSelectListener(this);
        pickerView.setDataAndSelect(items);
    }

    @Override
    public void onSelect(PickerView view, int index, String data) {
        selectedValue = data;
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Does not change visibility; with no listener set, the stored value is simply dropped.
     */
    public void confirm() {
        if (listener != null) {
            listener.onConfirm(selectedValue);
        }
    }

    public void setConfirmListener(OnStringConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Recolors only the title, the picker line and the confirm button; cancelView keeps its color.
     */
    public void setMainColor(int color) {
        titleView.setTextColor(color);
        pickerView.setLineColor(color);
        confirmView.setTextColor(color);
    }


    public void setSelected(String selected){
        pickerView.setSelected(selected);
    }

    public void setTitle(String title){
        titleView.setText(title);
    }
}
