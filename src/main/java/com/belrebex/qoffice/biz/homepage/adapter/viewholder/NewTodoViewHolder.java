package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.adapter.BaseAdapter2;
import com.belrebex.base.adapter.ViewHolder;
import com.belrebex.base.core.BaseFragment;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.protocol.todotaskstruct.AceTodoTaskDto;
import com.belrebex.qoffice.biz.homepage.adapter.HorizontalSpaceDecoration;
import com.belrebex.qoffice.biz.homepage.presenter.TodoViewModel;

import app.core.common.util.AppGlobals;

import java.util.ArrayList;

public class NewTodoViewHolder extends BaseViewHolder {
    @BindView(R.id.hcv_todo_list)
    RecyclerView tvTodo;
    private Context context;
    private TodoViewModel viewModel;
    private BaseAdapter2<AceTodoTaskDto> adapter;
    /**
     * Backing list handed to the adapter once; later binds change it in place, so the same adapter
     * sees the new items.
     */
    private ArrayList<AceTodoTaskDto> todoList = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public NewTodoViewHolder(BaseFragment fragment, View view) {
        super(view);
        context = fragment.getActivity();
        ButterKnife.bind(this, view);
        tvTodo.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        tvTodo.addItemDecoration(new HorizontalSpaceDecoration(10, context));
        viewModel = new TodoViewModel();
    }

    @Override
    public void applyContentState(boolean more) {
        moreView.setText("待处理");
        if (adapter == null) {
            adapter = new BaseAdapter2<AceTodoTaskDto>(context, todoList, R.layout.portal_todo_new_item) {
                @Override
                public void convert(ViewHolder helper, AceTodoTaskDto item, int position) {
                    helper.setText(R.id.tv_title, item.getTitle());
                    helper.setText(R.id.tv_date, item.getSponsorTime());
                    helper.setText(R.id.tv_address, item.getSummary());
                    // Opens the task's detail URL, then calls notifyLoadMore on the adapter.
                    helper.setOnClickListener(() -> {
                        CommonRedirectActivity.start(context, item.getDetailUrl());
                        notifyLoadMore();
                    });
                }
            };
        }

        // Set on every bind; it sends a fixed tracking key through sendTrackingDot.
        adapter.setLoadMoreCallback(() -> sendTrackingDot("APP#ZJ#DB#portalId#portalName#elementId#elementName"));
        tvTodo.setAdapter(adapter);
        moreView.setVisibility(View.VISIBLE);

        viewModel.loadTodoCount(count -> {
            // For example, a count of 3 adds "(3)" to the label, while 0 or a negative count
            // leaves the plain label.
            if (count > 0) {
                moreView.setText("待处理(" + count + ")");
            } else {
                moreView.setText("待处理");
            }
        });
        if (element.getConfigVo() != null) {
            viewModel.loadTodoList(element.getConfigVo().getShowItemNum(), list -> {
                if (CollectionUtils.isEmpty(list)) {
                    showEmptyOrContent(true, tvTodo);
                } else {
                    showEmptyOrContent(false, tvTodo);
                    todoList.clear();
                    todoList.addAll(list);
                    adapter.notifyDataSetChanged();
                    // Posting requestLayout to the next frame makes the list re-measure after the
                    // new rows are bound.
                    tvTodo.post(() -> tvTodo.requestLayout());
                }

            });
        } else {
            // Without a config there is nothing to request, so the empty state is shown.
            showEmptyOrContent(true, tvTodo);
        }
    }

    @OnClick(R.id.ll_title)
    public void onViewClicked() {
        // Without a config there is no app id, so the tap is ignored.
        if (element.getConfigVo() != null) {
            AppGlobals.openApp(context, element.getConfigVo().getAppId());
        }
    }
}
