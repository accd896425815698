/*
 * Binds a list of named entries where every entry but the last is enabled and followed by a
 * separator line, and the last is disabled with no line. Binding happens in convertWithPosition
 * because the choice depends on the row's position; convert is left empty.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.widget.adapter.BaseListAdapter;
import com.belrebex.base.core.widget.adapter.BaseViewHolder;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;

import java.util.List;

public class DirectoryNavAdapter extends BaseListAdapter<ItemDTOVo> {

    public DirectoryNavAdapter(Context context, List<ItemDTOVo> data) {
        super(context, R.layout.layout_directory_nav_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ItemDTOVo data) {

    }

    @Override
    public void convertWithPosition(BaseViewHolder baseViewHolder, ItemDTOVo data, int position) {
        final View line = baseViewHolder.getView(R.id.line);
        final TextView tvDir = (TextView) baseViewHolder.getView(R.id.tv_dir_name);
        // With three entries, positions 0 and 1 are enabled with a line and position 2 is disabled
        // without one.
        if (position != getItemCount() - 1) {
            tvDir.setEnabled(true);
            line.setVisibility(View.VISIBLE);
        } else {
            tvDir.setEnabled(false);
            line.setVisibility(View.GONE);
        }
        if (data != null){
            tvDir.setText(data.getName());
        }
    }
}
