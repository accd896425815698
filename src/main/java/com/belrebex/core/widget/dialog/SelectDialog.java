package com.belrebex.core.widget.dialog;

import android.content.Context;

import com.belrebex.minisinglesdk.widget.select.MiniMultiSelectDialog;

import java.util.List;

/**
 * Bottom list dialog for choosing texts (selectType 0 single, 1 multiple), with the given ones
 * preselected; on confirm the listener gets the chosen texts. The SDK's select dialog under the
 * host app's name.
 */
public class SelectDialog extends MiniMultiSelectDialog {

    public SelectDialog(Context context, String title, List<String> items, List<String> selectedItems,
            int selectType, final OnSelectedListener listener) {
        super(context, title, items, selectedItems, selectType, values -> {
            if (listener != null) {
                listener.onSelected(values);
            }
        });
    }

    public interface OnSelectedListener {
        void onSelected(List<String> selected);
    }
}
