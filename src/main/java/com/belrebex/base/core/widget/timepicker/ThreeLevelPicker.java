package com.belrebex.base.core.widget.timepicker;

import android.content.Context;

import com.belrebex.minisinglesdk.model.CascadeVo;
import com.belrebex.minisinglesdk.widget.timepicker.ThreePickerDialog;

import java.util.List;

/**
 * A bottom picker dialog with three columns: three separate string lists, or a three-level cascade of CascadeVo (the SDK's ThreePickerDialog); the
 * listener gets the chosen values on confirm. As with the SDK dialog, the title and the main
 * colour ("#rrggbb") are set after show(); a title set earlier becomes the window title.
 */
public class ThreeLevelPicker extends ThreePickerDialog {

    public ThreeLevelPicker(Context context, List<CascadeVo> cascadeItems, String selectedFirst, String selectedSecond,
                            String selectedThird, OnThreeConfirmListener listener) {
        super(context, cascadeItems, selectedFirst, selectedSecond, selectedThird, listener);
    }

    public ThreeLevelPicker(Context context, List<String> firstItems, List<String> secondItems,
                            List<String> thirdItems, String selectedFirst, String selectedSecond,
                            String selectedThird, OnThreeConfirmListener listener) {
        super(context, firstItems, secondItems, thirdItems, selectedFirst, selectedSecond, selectedThird, listener);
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
