package com.belrebex.base.core.widget.timepicker;

import android.content.Context;

import com.belrebex.minisinglesdk.model.CascadeVo;
import com.belrebex.minisinglesdk.widget.timepicker.TwoPickerDialog;

import java.util.List;

/**
 * A bottom picker dialog with two columns: two separate string lists, or a two-level cascade of CascadeVo (the SDK's TwoPickerDialog); the
 * listener gets the chosen values on confirm. As with the SDK dialog, the title and the main
 * colour ("#rrggbb") are set after show(); a title set earlier becomes the window title.
 */
public class TwoLevelPicker extends TwoPickerDialog {

    public TwoLevelPicker(Context context, List<CascadeVo> cascadeItems, String selectedFirst, String selectedSecond,
                          OnTwoConfirmListener listener) {
        super(context, cascadeItems, selectedFirst, selectedSecond, listener);
    }

    public TwoLevelPicker(Context context, List<String> firstItems, List<String> secondItems, String selectedFirst,
                          String selectedSecond, OnTwoConfirmListener listener) {
        super(context, firstItems, secondItems, selectedFirst, selectedSecond, listener);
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
