/*
 * A dialog wrapping one StringPicker that lets the user choose a string from a given list. The
 * list and the preselected value are kept until onCreate, which builds the picker, preselects the
 * value when it is non-empty and wires up confirm and cancel. Confirming dismisses the dialog,
 * stores the value and passes it to the listener; cancelling only dismisses. setMainColor and
 * setDialogTitle need the picker, so they throw until the dialog has been shown.
 */
package com.belrebex.minisinglesdk.widget.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.belrebex.minisinglesdk.R;

import java.util.List;

/**
 * Single selector, takes a string from a scroll picker in a pop-up dialog.
 */
public class SinglePickerDialog extends Dialog {
    private StringPicker picker;
    private OnSingleConfirmListener listener;
    private String selectedValue;
    private List<String> items;

    public SinglePickerDialog(Context context, List<String> items, String selectedValue, OnSingleConfirmListener listener) {
        super(context, R.style.miniapp_share_dialog);
        this.listener = listener;

        this.items = items;
        this.selectedValue = selectedValue;
    }

    /**
     * Set the picker color
     *
     * @param mainColor
     */
    public void setMainColor(String mainColor) {
        // The picker is built in onCreate, which runs on the first show(), so calling this earlier
        // throws.
        if (picker == null) {
            throw new RuntimeException("use this method after the method show()");
        }

        if (!TextUtils.isEmpty(mainColor)) {
            try {
                // parseColor accepts forms such as "#0099FF"; an unparseable string throws
                // IllegalArgumentException, which is swallowed and leaves the color unchanged. An
                // empty string is skipped before this point.
                int color = Color.parseColor(mainColor);
                picker.setMainColor(color);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Set the title displayed by the picker
     *
     * @param title
     */
    public void setDialogTitle(String title) {
        // Same rule as setMainColor: only valid after show().
        if (picker == null) {
            throw new RuntimeException("use this method after the method show()");
        }
        picker.setTitle(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        picker = new StringPicker(getContext(), items);
        if (!TextUtils.isEmpty(selectedValue)) {
            picker.setSelected(selectedValue);
        }

        picker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(picker);
        picker.setConfirmListener(value -> {
            dismiss();

            // The stored value changes only on confirm; cancelling keeps the previous one.
            selectedValue = value;
            if (listener != null) {
                listener.onConfirm(value);
            }
        });

        picker.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();

        if (picker != null) {
            picker.setVisibility(View.VISIBLE);
        }
    }

    public interface OnSingleConfirmListener {
        /**
         * Called when the picker dialog is confirmed.
         *
         * @param value the selected string
         */
        void onConfirm(String value);
    }
}
