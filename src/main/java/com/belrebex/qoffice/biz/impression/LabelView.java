package com.belrebex.qoffice.biz.impression;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.qoffice.biz.impression.model.LabelVo;

import java.util.List;

/**
 * Shows a person's impression labels ("name count"), one a line, from the list it was made with;
 * {@link #refresh()} shows the list again after its owner changed it.
 */
public class LabelView extends LinearLayout {

    private final List<LabelVo> labels;

    public LabelView(Context context, List<LabelVo> labels) {
        super(context);
        setOrientation(VERTICAL);
        this.labels = labels;
        refresh();
    }

    public void refresh() {
        removeAllViews();
        if (labels == null) {
            return;
        }
        for (LabelVo label : labels) {
            TextView view = new TextView(getContext());
            view.setText(label.getName() + " " + label.getCount());
            addView(view);
        }
    }
}
