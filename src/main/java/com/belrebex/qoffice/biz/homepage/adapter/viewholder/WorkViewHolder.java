package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.qoffice.biz.homepage.activity.PortalWorkActivity;
import com.belrebex.qoffice.biz.homepage.adapter.LineItemDecoration;
import com.belrebex.qoffice.biz.homepage.adapter.TodoListAdapter;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;

import java.util.ArrayList;

public class WorkViewHolder extends BaseViewHolder {

    private Context context;

    @BindView(R.id.rv_list)
    RecyclerView rvList;

    @BindView(R.id.title_divider)
    View titleDivider;
    /**
     * Shared by every adapter this holder creates; the request callback changes it in place.
     */
    private ArrayList<ItemDTOVo> items = new ArrayList<>();

    public WorkViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
        rvList.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
        rvList.addItemDecoration(new LineItemDecoration(context, context.getResources().getColor(R.color.c_gray1), DisplayUtils.dp2px(10), DisplayUtils.dp2px(10)));
    }

    @Override
    public void applyContentState(boolean isSmoothShowContent) {
        if (element.isShowTitle()){
            titleDivider.setVisibility(View.VISIBLE);
        }else {
            titleDivider.setVisibility(View.GONE);
        }

        // Until the callback runs, the new adapter shows whatever items the previous bind left
        // behind.
        final TodoListAdapter adapter = new TodoListAdapter(context,R.layout.layout_portal_work_item,items);
        rvList.setAdapter(adapter);
        requester.requestContent(element.toAppRequest(), portalContent -> {
            if (portalContent == null){
                showContent(true,rvList);
                return;
            }

            // This local variable hides the field of the same name, so the field is reached
            // through WorkViewHolder.this.
            ArrayList<ItemDTOVo> items = portalContent.getItems();
            WorkViewHolder.this.items.clear();
            if (CollectionUtils.isEmpty(items)){
                showContent(true,rvList);
            }else {
                showContent(false,rvList);
                WorkViewHolder.this.items.addAll(items);
                adapter.notifyDataSetChanged();
                // Posting queues the relayout after the current message, once the list has taken
                // in the adapter change.
                rvList.post(() -> rvList.requestLayout());
            }
        });
    }

    @OnClick({R.id.ll_title})
    public void onViewClicked() {
        if (element.getConfigVo() != null){
            PortalWorkActivity.start(context,element);
        }
    }

}
