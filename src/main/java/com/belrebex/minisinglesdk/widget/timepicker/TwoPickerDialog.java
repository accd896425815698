/*
 * A dialog wrapping a StringTwoPicker that returns two chosen strings. Its two constructors differ
 * only in data: mode 1 keeps two separate lists and mode 2 keeps CascadeVo cascade data. onCreate,
 * run on the first show(), builds the picker from that data with the two preselected values and
 * wires up confirm and cancel. Confirming dismisses, records both values and notifies the
 * listener; cancel only dismisses. setMainColor and setDialogTitle throw until the picker has been
 * built.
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
 * Dialog that picks two strings from two scroll pickers, either from
 * separate lists or from cascading data.
 */
public class TwoPickerDialog extends Dialog {
    private StringTwoPicker picker;
    private OnTwoConfirmListener listener;
    private String selectedFirst;
    private String selectedSecond;
    private List<String> firstItems;
    private List<String> secondItems;
    // 1 - separate lists, 2 - cascading data
    private int mode = 1;
    /**
     * Used only in mode 2; in mode 1 this stays null, and in mode 2 the two item lists stay null.
     */
    private List<CascadeVo> cascadeItems;

    public TwoPickerDialog(Context context
            , List<String> firstItems
            , List<String> secondItems
            , String selectedFirst
            , String selectedSecond
            , OnTwoConfirmListener listener) {
        super(context, R.style.miniapp_share_dialog);

        this.listener = listener;

        this.mode = 1;
        this.firstItems = firstItems;
        this.secondItems = secondItems;
        this.selectedFirst = selectedFirst;
        this.selectedSecond = selectedSecond;
    }

    /**
     * Set the main color of the picker
     *
     * @param mainColor
     */
    public void setMainColor(String mainColor) {
        // Before the first show() the picker has not been built, so this throws.
        if (picker == null) {
            throw new RuntimeException("use this method after the method show()");
        }

        if (!TextUtils.isEmpty(mainColor)) {
            try {
                // An unparseable color string makes parseColor throw IllegalArgumentException,
                // which is swallowed and leaves the picker's color as it was.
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
        // Only valid after show(), for the same reason as setMainColor.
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

        // The branch follows the constructor that was used: mode 1 passes the two lists, mode 2
        // the cascade data.
        if (mode == 1) {
            picker = new StringTwoPicker(getContext(), firstItems, secondItems, selectedFirst, selectedSecond);
        } else {
            picker = new StringTwoPicker(getContext(), cascadeItems, selectedFirst, selectedSecond);
        }

        picker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setContentView(picker);
        // Dismiss first, then record both values, then pass the same pair to the listener if one
        // was given.
        picker.setConfirmListener((first, second) -> {
            dismiss();

            selectedFirst = first;
            selectedSecond = second;

            if (listener != null) {
                listener.onConfirm(first, second);
            }

        });

        // cancel_tv only closes the dialog; the stored selections and the listener are left
        // untouched.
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

    public interface OnTwoConfirmListener {
        /**
         * The event of the dual card picker being confirmed
         *
         * @param first
         * @param second
         */
        void onConfirm(String first, String second);
    }

    /**
     * Cascading constructor: mode 2 makes onCreate build the picker from cascadeItems.
     */
    public TwoPickerDialog(Context context
            , List<CascadeVo> cascadeItems
            , String selectedFirst
            , String selectedSecond
            , OnTwoConfirmListener listener) {
        super(context, R.style.miniapp_share_dialog);

        this.listener = listener;

        this.mode = 2;
        this.cascadeItems = cascadeItems;
        this.selectedFirst = selectedFirst;
        this.selectedSecond = selectedSecond;
    }
}
