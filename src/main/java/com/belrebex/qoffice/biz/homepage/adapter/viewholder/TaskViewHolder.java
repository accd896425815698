package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.qoffice.biz.homepage.adapter.ItemTimeAdapter;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Task card (element 1000): the tasks of the element's content as rows of name and time, each
 * opening its task, the count of unread ones (flags other than 2) beside the title, and "more"
 * opening the element's more action. No tasks shows the empty view.
 */
public class TaskViewHolder extends BaseViewHolder {

    @BindView(R.id.tv_unread)
    TextView tvUnread;
    @BindView(R.id.rv_task)
    RecyclerView rvTask;

    private final Context context;
    private final List<ItemDTOVo> items = new ArrayList<>();
    private final ItemTimeAdapter adapter;

    public TaskViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
        rvTask.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ItemTimeAdapter(context, R.layout.layout_portal_task_item, items);
        rvTask.setAdapter(adapter);
    }

    @Override
    protected void applyContentState(boolean isLocal) {
        items.clear();
        if (element.getContentVo() != null && element.getContentVo().getItems() != null) {
            items.addAll(element.getContentVo().getItems());
        }
        int unread = 0;
        for (ItemDTOVo item : items) {
            if (item.getFlags() != 2) {
                unread++;
            }
        }
        tvUnread.setText(String.valueOf(unread));
        tvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
        showEmptyOrContent(items.isEmpty(), rvTask);
    }

    @OnClick(R.id.tv_more)
    public void onViewClicked() {
        if (openMoreAction(context) && element.getConfigVo() != null) {
            com.belrebex.core.common.CommonRedirectActivity.start(context, element.getConfigVo().getUrl());
        }
    }
}
