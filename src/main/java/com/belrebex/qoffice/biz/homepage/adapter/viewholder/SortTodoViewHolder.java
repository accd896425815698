package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.widget.adapter.BaseListAdapter;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.protocol.todotaskstruct.TodoEntryCounter;
import com.belrebex.qoffice.biz.homepage.adapter.LineItemDecoration;
import com.belrebex.qoffice.biz.homepage.adapter.TodoEntryCounterAdapter;
import com.belrebex.qoffice.biz.homepage.presenter.TodoViewModel;

import app.core.common.util.AppGlobals;

import java.util.ArrayList;

public class SortTodoViewHolder extends BaseViewHolder {

    @BindView(R.id.rv_todo)
    AutoLoadRecyclerView tvTodo;

    private Context context;
    private TodoEntryCounterAdapter todoAdapter;
    /**
     * Backing list for every adapter built in applyContentState; it is refilled in place when
     * counters arrive.
     */
    private ArrayList<TodoEntryCounter> todoItems = new ArrayList<>();
    private TodoViewModel viewModel;

    /**
     * Adds the first 15dp-inset divider, so the count check in applyContentState normally finds
     * one and adds none.
     */
    public SortTodoViewHolder(BaseFragment f, View view) {
        super(view);
        context = f.getActivity();
        ButterKnife.bind(this, view);
        tvTodo.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        tvTodo.addItemDecoration(new LineItemDecoration(context,
                context.getResources().getColor(R.color.c_gray2), DisplayUtils.dp2px(15), DisplayUtils.dp2px(15)));
        viewModel = new TodoViewModel();
    }

    @Override
    public void applyContentState(boolean isLoading) {

        // The label is reset before the count request, so an earlier number is not shown while it
        // loads.
        moreView.setText("待处理");

        if (tvTodo.getItemDecorationCount() == 0) {
            tvTodo.addItemDecoration(new LineItemDecoration(context,
                    context.getResources().getColor(R.color.c_gray2), DisplayUtils.dp2px(15), DisplayUtils.dp2px(15)));
        }

        todoAdapter = new TodoEntryCounterAdapter(context, R.layout.layout_portal_sort_todo_item, todoItems);
        todoAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, Object data, int position) {
                if (element.getConfigVo() != null) {
                    TodoEntryCounter counter = (TodoEntryCounter) data;
                    // The appId is narrowed to int, and the route carries the business type; e.g.
                    // type 4 opens "index.html#/?type=4".
                    AppGlobals.openWebApp(context, (int) element.getConfigVo().getAppId(),
                            "index.html#/?type=" + counter.getBusinessType(), "", true);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, Object data, int position) {
                return false;
            }
        });
        todoAdapter.setItemClickAction(() -> {
            sendTrackingDot("APP#ZJ#DB#portalId#portalName#elementId#elementName");
        });
        tvTodo.setAdapter(todoAdapter);

        moreView.setVisibility(View.VISIBLE);

        // A positive count is appended in parentheses, e.g. 5 gives the label followed by "(5)";
        // zero or less shows the bare label.
        viewModel.loadCount(result -> {
            if (result > 0) {
                moreView.setText("待处理(" + result + ")");
            } else {
                moreView.setText("待处理");
            }
        });

        viewModel.loadTodoCounters(items -> {
            if (CollectionUtils.isEmpty(items)) {
                showEmptyOrContent(true, tvTodo);
            } else {
                showEmptyOrContent(false, tvTodo);
                todoItems.clear();
                todoItems.addAll(items);
                todoAdapter.notifyDataSetChanged();
                tvTodo.post(() -> tvTodo.requestLayout());
            }
        });
    }

    @OnClick({R.id.ll_title})
    public void onViewClicked() {
        if (element.getConfigVo() != null) {
            AppGlobals.openApp(context, element.getConfigVo().getAppId());
        }
    }
}
