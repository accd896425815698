package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.widget.adapter.BaseListAdapter;
import com.belrebex.base.core.widget.adapter.BaseViewHolder;
import com.belrebex.protocol.todotaskstruct.TodoEntryCounter;

import java.util.List;

public class TodoEntryCounterAdapter extends BaseListAdapter<TodoEntryCounter> {

    public TodoEntryCounterAdapter(Context context, int layoutId, List<TodoEntryCounter> mDatas) {
        super(context, layoutId, mDatas);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, TodoEntryCounter item) {
        holder.setText(R.id.tv_title, item.getBusinessTypeName());
        TextView tvUnread = (TextView) holder.getView(R.id.tv_unread);
        if (item.getTodoCnt() > 0) {
            tvUnread.setVisibility(View.VISIBLE);
            tvUnread.setText("" + item.getTodoCnt());
        } else {
            tvUnread.setVisibility(View.GONE);
        }
    }
}
