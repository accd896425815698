package com.belrebex.base.core.widget.timepicker;

import android.content.Context;

import com.belrebex.minisinglesdk.widget.timepicker.SinglePickerDialog;

import java.util.List;

/**
 * A bottom picker dialog with a single column of strings (the SDK's SinglePickerDialog); the
 * listener gets the chosen values on confirm. As with the SDK dialog, the title and the main
 * colour ("#rrggbb") are set after show(); a title set earlier becomes the window title.
 */
public class OneLevelPicker extends SinglePickerDialog {

    public OneLevelPicker(Context context, List<String> items, String selected, OnSingleConfirmListener listener) {
        super(context, items, selected, listener);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (isShowing()) {
            setDialogTitle(title == null ? "" : title.toString());
        } else {
            super.setTitle(title);
        }
    }
}
