/*
 * Builds its whole layout in code inside the constructor. It adds one row per source in list order
 * and then a cancel row, all in a vertical LinearLayout. The window sits at the bottom of the
 * screen at full width. Each row reports its index in sources, so the caller maps the position
 * back to its own list. Both the cancel row and a cancel of the dialog itself go to onCancel.
 */
package com.belrebex.qoffice.biz.document.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.qoffice.biz.document.model.AttachSourceItem;

import java.util.List;

/**
 * A bottom sheet listing where an attachment can come from (icon and name per source) with a
 * cancel row; a tap reports the source's position, cancel or back reports onCancel.
 */
public class AttachSourceDialog extends Dialog {

    public interface OnItemClickListener {
        /**
         * The position is the index in the list given to the constructor; the dialog does not
         * dismiss itself on this tap.
         */
        void onSourceSelected(int position);

        void onCancel();
    }

    public AttachSourceDialog(Context context, List<AttachSourceItem> sources, OnItemClickListener listener) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = DisplayUtils.dp2px(context, 16);
        for (int i = 0; i < sources.size(); i++) {
            AttachSourceItem item = sources.get(i);
            TextView row = new TextView(context);
            row.setText(item.getName());
            row.setTextSize(16);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // The source's icon is drawn left of the text, with 16dp between them.
            row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
            row.setCompoundDrawablePadding(pad);
            row.setPadding(pad, pad, pad, pad);
            // Copied to a final local so each lambda keeps its own index; the loop variable i
            // cannot be captured.
            final int position = i;
            row.setOnClickListener(v -> listener.onSourceSelected(position));
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextSize(16);
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(v -> listener.onCancel());
        list.addView(cancel);
        setContentView(list);
        // A cancel of the dialog itself, such as the back key, reaches the same onCancel as the
        // cancel row.
        setOnCancelListener(d -> listener.onCancel());
        // getWindow can return null, so gravity and size are set only when a window exists.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
