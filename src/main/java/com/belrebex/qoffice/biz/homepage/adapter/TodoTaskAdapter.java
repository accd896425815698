/*
 * Binds to-do task records into rows with a title, sponsor time, summary and an optional icon. A
 * tapped row redirects to the task's detail URL through the common redirect screen and then calls
 * the base adapter's click hook.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.widget.adapter.BaseListAdapter;
import com.belrebex.base.core.widget.adapter.BaseViewHolder;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.protocol.todotaskstruct.AceTodoTaskDto;

import java.util.List;

public class TodoTaskAdapter extends BaseListAdapter<AceTodoTaskDto> {

    public TodoTaskAdapter(Context context, int  layoutId, List<AceTodoTaskDto> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final AceTodoTaskDto task) {
        baseViewHolder.setText(R.id.tv_title, task.getTitle());
        // Sponsor time is shown as given, without formatting.
        baseViewHolder.setText(R.id.tv_time, task.getSponsorTime());
        baseViewHolder.setText(R.id.tv_desc, task.getSummary());
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) baseViewHolder.getView(R.id.sdv_pic);
        // The icon view is optional in the row layout.
        if (simpleDraweeView != null) {
            DisplayUtils.loadImage(simpleDraweeView, task.getIconUrl());
        }
        // The listener is set on each bind, so a reused row opens the task it currently shows.
        baseViewHolder.itemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CommonRedirectActivity.redirect(context, task.getDetailUrl());
                onItemClicked();
            }
        });
    }
}
