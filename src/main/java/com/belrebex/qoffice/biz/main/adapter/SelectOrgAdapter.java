/*
 * Lists organisations as rows of a name plus a check mark, ticking only the row whose id equals
 * the selected id; setSelectedOrgId changes that id and redraws the rows. Rows are reused through
 * convertView.
 */
package com.belrebex.qoffice.biz.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.chinamobile.baas.zhengqibangong.R;

import java.util.List;

/** The organisations to switch to, the current one ticked. Reads the caller's list directly. */
public class SelectOrgAdapter extends BaseAdapter {

    private final Context context;
    private final List<OrganizationVo> orgs;
    /**
     * This starts at 0, so no row is ticked until it is set, unless an organisation has id 0.
     */
    private long selectedOrgId;

    public SelectOrgAdapter(Context context, List<OrganizationVo> orgs) {
        this.context = context;
        this.orgs = orgs;
    }

    public void setSelectedOrgId(long orgId) {
        selectedOrgId = orgId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orgs.size();
    }

    @Override
    public OrganizationVo getItem(int position) {
        return orgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay with an organisation when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.select_org_item, parent, false);
        }
        OrganizationVo org = getItem(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(org.name);
        // INVISIBLE, not GONE, keeps the mark's space so the names line up in every row.
        convertView.findViewById(R.id.select_org_check).setVisibility(org.id == selectedOrgId ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
