/*
 * Shows string options as single-choice rows and holds which one is checked. The checked state
 * lives in this adapter, not in the ListView. setSelectedPosition redraws the list, so getView
 * re-evaluates the check on every row.
 */
package com.belrebex.mail.activity.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.List;

/**
 * The options of a single-choice setting, the selected one checked.
 */
public class OptionAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> options;
    /**
     * -1 means nothing is checked. Any value outside 0..count-1 has the same effect, since no row
     * matches it.
     */
    private int selectedPosition = -1;

    public OptionAdapter(Context context, List<String> options) {
        this.context = context;
        this.options = options;
    }

    /** Checks the row at this position (-1 for none) and redraws. */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public String getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, because the options have no ids of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        view.setText(options.get(position));
        // The check is set on every bind, including recycled rows, so a reused row never keeps a
        // stale check.
        view.setChecked(position == selectedPosition);
        return view;
    }
}
