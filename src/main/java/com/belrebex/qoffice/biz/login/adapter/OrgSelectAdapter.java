/*
 * Supplies list rows for OrganizationVo items: each row shows the item's name and a divider line,
 * and the divider is hidden on the last row.
 */
package com.belrebex.qoffice.biz.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.component.widget.adapter.CommonAdapter;
import com.belrebex.component.widget.adapter.ViewHolder;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;

import java.util.List;

public class OrgSelectAdapter extends CommonAdapter<OrganizationVo> {
    private Context context;

    public OrgSelectAdapter(Context context, List<OrganizationVo> dataList) {
        super(context, dataList);
        this.context = context;
    }


    /**
     * Returns null for a null or empty list instead of throwing; for a non-empty list the position
     * must lie inside it, or List.get throws.
     */
    @Override
    public OrganizationVo getItem(int position) {
        if (dataList == null || dataList.size() == 0) {
            return null;
        } else {
            return dataList.get(position);
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.login_select_org_item, parent, false);
        }

        final OrganizationVo item = dataList.get(position);
        View lineView = ViewHolder.get(convertView, R.id.line);
        TextView nameTv = (TextView) ViewHolder.get(convertView, R.id.name);
        // Rows are recycled through convertView, so both branches are needed. With 3 items, row 2
        // hides its divider, and if that view is reused for row 0 the else branch shows it again.
        // INVISIBLE keeps the line's space, so row heights stay equal.
        if(position==getCount()-1){
            lineView.setVisibility(View.INVISIBLE);
        }else{
            lineView.setVisibility(View.VISIBLE);
        }
        nameTv.setText(item.name);
        return convertView;
    }

}
