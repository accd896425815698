/*
 * Backs a list with one row per mail template, using the platform's two-line item layout: the
 * template's name on the first line and its content on the second. The adapter keeps the list it
 * was given rather than a copy, so changes to that list show on the next refresh.
 */
package com.belrebex.mail.activity.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.router.model.IMailTemplate;

import java.util.List;

/**
 * Mail templates: the name over the start of the content. It shows the list it is given.
 */
public class TemplateAdapter extends BaseAdapter {
    private final Context context;
    private final List<IMailTemplate> templates;

    public TemplateAdapter(Context context, List<IMailTemplate> templates) {
        this.context = context;
        this.templates = templates;
    }

    @Override
    public int getCount() {
        return templates.size();
    }

    @Override
    public IMailTemplate getItem(int position) {
        return templates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the template's own id, not its position.
        return templates.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when there is one. Otherwise it inflates a new row without
        // attaching it, since the list adds the row itself.
        View view = convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_2, parent, false);
        IMailTemplate t = templates.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(t.getName());
        TextView content = view.findViewById(android.R.id.text2);
        // Long content is cut to one line.
        content.setSingleLine(true);
        content.setText(t.getContent());
        return view;
    }
}
