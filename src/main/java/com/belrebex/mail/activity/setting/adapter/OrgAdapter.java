/*
 * Lists organisation names in the platform one-line layout, reading each row from the given list
 * at the time it is drawn.
 */
package com.belrebex.mail.activity.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.router.model.IOrganizationVo;

import java.util.List;

/**
 * The user's organisations, one name per row.
 */
public class OrgAdapter extends BaseAdapter {
    private final Context context;
    private final List<IOrganizationVo> orgs;

    public OrgAdapter(Context context, List<IOrganizationVo> orgs) {
        this.context = context;
        this.orgs = orgs;
    }

    @Override
    public int getCount() {
        return orgs.size();
    }

    @Override
    public IOrganizationVo getItem(int position) {
        return orgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The organisation's own id is the row id, so the id argument a list click handler
        // receives is the organisation id.
        return orgs.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of the one-line layout is a TextView, so the inflated or recycled view is cast
        // directly and only its text is set.
        TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(orgs.get(position).getName());
        return view;
    }
}
