package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.protocol.todotaskstruct.AceTodoTaskDto;
import com.belrebex.qoffice.biz.homepage.adapter.LineItemDecoration;
import com.belrebex.qoffice.biz.homepage.adapter.TodoTaskAdapter;
import com.belrebex.qoffice.biz.homepage.presenter.TodoViewModel;

import app.core.common.util.AppGlobals;

import java.util.ArrayList;

/**
 * @desc 页面待办卡片
 */
public class TodoViewHolder extends BaseViewHolder {

    @BindView(R.id.rv_todo)
    AutoLoadRecyclerView tvTodo;

    /**
     * Every adapter built in applyContentState shares this list. It is refilled in place, so the
     * current adapter sees the new tasks.
     */
    private ArrayList<AceTodoTaskDto> items = new ArrayList<>();

    private Context context;

    private TodoTaskAdapter adapter;
    private TodoViewModel dataModel;

    public TodoViewHolder(BaseFragment fragment, View itemView) {
        super(itemView);
        context = fragment.getActivity();
        ButterKnife.bind(this, itemView);

        // 1 = vertical orientation
        tvTodo.setLayoutManager(new LinearLayoutManager(context, 1, false));
        tvTodo.addItemDecoration(new LineItemDecoration(context, context.getResources().getColor(R.color.c_gray2),
                DisplayUtils.dp2px(15), DisplayUtils.dp2px(15)));
        dataModel = new TodoViewModel();
    }

    @Override
    public void applyContentState(boolean empty) {
        moreView.setText("待处理");

        // Image rows add a plain divider only when none is present, so repeated binds don't stack
        // dividers. Text rows remove every divider, including the grey one added in the
        // constructor.
        if (element.isShowImage()) {
            if(tvTodo.getItemDecorationCount()==0) {
                tvTodo.addItemDecoration(new LineItemDecoration(context));
            }
            adapter = new TodoTaskAdapter(context, R.layout.layout_portal_list_image_item, items);
        } else {
            while ( tvTodo.getItemDecorationCount() > 0 ) {
                tvTodo.removeItemDecorationAt(0);
            }
            adapter = new TodoTaskAdapter(context, R.layout.layout_portal_list_text_item, items);
        }
        adapter.setOnClickTrackingListener(() -> {
            sendTrackingDot("APP#ZJ#DB#portalId#portalName#elementId#elementName");
        });
        tvTodo.setAdapter(adapter);

        moreView.setVisibility(View.VISIBLE);
        // The label shows 待处理 with the count appended when the count is above zero, so 3 gives
        // 待处理(3). Zero or below shows the bare label.
        dataModel.observeUnreadCount(integer -> {
            if (integer>0) {
                moreView.setText("待处理" + "(" + integer + ")");
            } else {
                moreView.setText("待处理");
            }
        });
        if (element.getConfigVo() != null) {
            // The item limit comes from the config. An empty result shows the empty state instead
            // of the list.
            dataModel.loadTodoList(element.getConfigVo().getShowItemNum(), aceTodoTaskDtos -> {
                if (CollectionUtils.isEmpty(aceTodoTaskDtos)) {
                    showEmptyOrContent(true, tvTodo);
                } else {
                    showEmptyOrContent(false, tvTodo);

                    // Items are replaced rather than appended, and then the adapter is told to
                    // redraw.
                    items.clear();
                    items.addAll(aceTodoTaskDtos);
                    adapter.notifyDataSetChanged();

                    // The layout request is posted so it runs after the current pass has handled
                    // the data change.
                    tvTodo.post(() -> tvTodo.requestLayout());
                }
            });
        } else {
            // With no config, no request is made and the empty state is shown.
            showEmptyOrContent(true, tvTodo);
        }

    }

    @OnClick(R.id.ll_title)
    public void onViewClicked() {
        // A tap does nothing without a config, because the app id comes from it.
        if(element.getConfigVo()!=null) {
            AppGlobals.openApp(context, element.getConfigVo().getAppId());
        }

    }
}
