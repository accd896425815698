/*
 * A dialog wrapping a StringThreePicker that returns three chosen strings. The list constructor
 * sets mode 1 and keeps three separate lists, and the CascadeVo constructor sets mode 2 and keeps
 * the cascade data. onCreate, run on the first show(), builds the picker from whichever data the
 * mode selects, together with the three preselected values. Confirming dismisses the dialog,
 * stores the three values and calls the listener; cancel only dismisses. setMainColor and
 * setDialogTitle throw until the picker exists.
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
import com.belrebex.minisinglesdk.model.CascadeVo;

import java.util.List;

/**
 * Dialog that picks three strings from three scroll pickers, either from
 * separate lists or from cascading data.
 */
public class ThreePickerDialog extends Dialog {
    private StringThreePicker picker;
    private OnThreeConfirmListener listener;
    private String selectedFirst;
    private String selectedSecond;
    private String selectedThird;
    private List<String> firstItems;
    private List<String> secondItems;
    private List<String> thirdItems;

    // 1 - separate lists, 2 - cascading data
    private int mode = 1;
    /**
     * Filled only in mode 2; the three item lists stay null then, and in mode 1 this field stays
     * null.
     */
    private List<CascadeVo> cascadeItems;

    public ThreePickerDialog(Context context, List<String> firstItems,
                             List<String> secondItems,
                             List<String> thirdItems,
                             String selectedFirst,
                             String selectedSecond,
                             String selectedThird,
                             OnThreeConfirmListener listener) {
        super(context, R.style.miniapp_share_dialog);

        this.listener = listener;

        this.mode = 1;

        this.firstItems = firstItems;
        this.secondItems = secondItems;
        this.thirdItems = thirdItems;
        this.selectedFirst = selectedFirst;
        this.selectedSecond = selectedSecond;
        this.selectedThird = selectedThird;
    }

    /**
     * Set the main color of the picker
     *
     * @param mainColor
     */
    public void setMainColor(String mainColor) {
        // Before the first show() onCreate has not run and picker is null, so this throws.
        if (picker == null) {
            throw new RuntimeException("use this method after the method show()");
        }

        if (!TextUtils.isEmpty(mainColor)) {
            try {
                // An invalid color string makes parseColor throw IllegalArgumentException, which
                // is swallowed; an empty string never reaches this point.
                int color = Color.parseColor(mainColor);
                picker.setMainColor(color);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Set scroller picker displayed title
     *
     * @param title
     */
    public void setDialogTitle(String title) {
        // Only valid after show(), like setMainColor.
        if (picker == null) {
            throw new RuntimeException("use this method after the method show()");
        }
        picker.setTitle(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // mode is fixed by the constructor that was used, so this branch always picks the data
        // that constructor stored.
        if (mode == 1) {
            picker = new StringThreePicker(getContext(),
                    firstItems, secondItems, thirdItems,
                    selectedFirst, selectedSecond, selectedThird);
        } else {
            picker = new StringThreePicker(getContext(), cascadeItems, selectedFirst, selectedSecond, selectedThird);
        }

        picker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(picker);

        // The dialog is dismissed first, then the three values are recorded, then the listener
        // receives those same values.
        picker.setConfirmListener((first, second, third) -> {
            dismiss();

            selectedFirst = first;
            selectedSecond = second;
            selectedThird = third;

            if (listener != null) {
                listener.onConfirm(first, second, third);
            }
        });


        // cancel_tv only closes the dialog; the listener is not called and the stored selections
        // stay as they were.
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

    public interface OnThreeConfirmListener {
        /**
         * The event of the three card picker being confirmed
         *
         * @param first
         * @param second
         * @param third
         */
        void onConfirm(String first, String second, String third);
    }

    /**
     * Cascading constructor: sets mode 2 so that onCreate builds the picker from cascadeItems
     * instead of separate lists.
     */
    public ThreePickerDialog(Context context, List<CascadeVo> cascadeItems, String selectedFirst, String selectedSecond, String selectedThird, OnThreeConfirmListener listener) {
        super(context, R.style.miniapp_share_dialog);

        this.listener = listener;

        this.mode = 2;
        this.cascadeItems = cascadeItems;
        this.selectedFirst = selectedFirst;
        this.selectedSecond = selectedSecond;
        this.selectedThird = selectedThird;
    }
}
