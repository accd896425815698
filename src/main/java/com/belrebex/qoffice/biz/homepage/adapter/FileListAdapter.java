package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.FileIconUtils;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.minisinglesdk.widget.FileIcon;
import com.belrebex.base.core.widget.adapter.BaseListAdapter;
import com.belrebex.base.core.widget.adapter.BaseViewHolder;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;

import java.util.List;

public class FileListAdapter extends BaseListAdapter<ItemDTOVo> {

    private boolean noMoreData;
    
    public FileListAdapter(Context context, int itemLayoutId, List<ItemDTOVo> datas) {
        super(context, itemLayoutId, datas);
    }

    /**
     * Whether the last page has been loaded; the footer says so when it is bound next.
     */
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    @Override
    protected void convert(BaseViewHolder holder, ItemDTOVo item) {
        holder.setText(R.id.tv_title, item.getName());
        FileIcon fileIcon = (FileIcon) holder.getView(R.id.fi_icon);
        SimpleDraweeView sdvIcon = (SimpleDraweeView) holder.getView(R.id.sdv_icon);
        if (item.getType() == 0) {
            holder.setVisible(R.id.tv_sponsor, false);
            // tv_time stays hidden for both kinds of row.
            holder.setVisible(R.id.tv_time, false);
            holder.setVisible(R.id.fi_next, true);
            fileIcon.setIcon(R.string.icon_font_qiyequ);
            fileIcon.setIconColor(R.color.c_link);
            fileIcon.setHaveBg(false);
            sdvIcon.setVisibility(View.GONE);
            fileIcon.setVisibility(View.VISIBLE);
        } else {
            holder.setVisible(R.id.tv_sponsor, true);
            holder.setVisible(R.id.tv_time, false);
            holder.setVisible(R.id.fi_next, false);
            holder.setText(R.id.tv_sponsor, item.getUser());
            // applyFileIcon is given the name and an empty second argument; when it returns true
            // the font icon is used, otherwise the drawee view is shown in its place.
            if (FileIconUtils.applyFileIcon(fileIcon, item.getName(), "")) {
                sdvIcon.setVisibility(View.GONE);
                fileIcon.setVisibility(View.VISIBLE);
            } else {
                sdvIcon.setVisibility(View.VISIBLE);
                fileIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initFooterView() {
        // The footer view may be absent, or its layout may lack tv_footer; either case leaves the
        // footer untouched.
        if (footerView != null) {
            TextView tvFooter = footerView.findViewById(R.id.tv_footer);
            if (tvFooter != null) {
                LogUtils.debug("initFooterView", "initFooterView load " + noMoreData + ", " + tvFooter.getText());
                if (noMoreData) {
                    tvFooter.setText(R.string.no_more_data);
                } else {
                    tvFooter.setText(R.string.pull_to_refresh);
                }
            }
        }
    }
}
