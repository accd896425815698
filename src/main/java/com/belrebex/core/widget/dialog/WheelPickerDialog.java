package com.belrebex.core.widget.dialog;

import android.content.Context;

import com.belrebex.minisinglesdk.widget.select.MiniSingleSelectDialog;

import java.util.List;

/**
 * Bottom dialog with one wheel of texts; on confirm the listener gets the text under the wheel.
 * The SDK's single-select wheel dialog under the host app's name.
 */
public class WheelPickerDialog extends MiniSingleSelectDialog {

    public WheelPickerDialog(Context context, List<String> items, final SelectedListener listener) {
        super(context, items, value -> {
            if (listener != null) {
                listener.selected(value);
            }
        });
    }

    public void setTitleText(String title) {
        setDialogTitle(title);
    }

    public interface SelectedListener {
        void selected(String selected);
    }
}
