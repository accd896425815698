/*
 * Lists the workbench items from the bound element's config in a vertical RecyclerView. Each bind
 * creates a new PortalWorkbenchAdapter over the shared workbenchItems list, then clears and
 * refills that list. It calls showContent with true when the config or its item list is null or
 * empty, and with false otherwise.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.qoffice.biz.homepage.adapter.PortalWorkbenchAdapter;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;

import java.util.ArrayList;
import java.util.List;

public class WorkbenchViewHolder extends BaseViewHolder {

    private Context context;
    @BindView(R.id.rv_workbench)
    RecyclerView rvWorkbench;
    private PortalWorkbenchAdapter adapter;
    private ArrayList<ConfigVo.WorkBenchItem> workbenchItems = new ArrayList<>();

    public WorkbenchViewHolder(BaseFragment homepageFragment, View itemView) {
        super(itemView);
        // The context is the fragment's activity, which is null if the fragment is not attached
        // when this holder is built.
        context = homepageFragment.getActivity();
        ButterKnife.bind(this, itemView);
        rvWorkbench.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void applyContentState(boolean isSmoothShowContent) {
        LogUtils.d("tag", "setPortalComponent workbench");

        adapter = new PortalWorkbenchAdapter(context, workbenchItems);
        rvWorkbench.setAdapter(adapter);
        // The adapter was just created over this list, so clearing it here leaves the new adapter
        // consistent, even on the empty path where no notify follows.
        workbenchItems.clear();
        if (element.getConfigVo() != null) {
            List<ConfigVo.WorkBenchItem> workPlatformDataSource = element.getConfigVo().getWorkPlatformDataSource();
            if (CollectionUtils.isEmpty(workPlatformDataSource)) {
                showContent(true,rvWorkbench);
            }else {
                showContent(false,rvWorkbench);
                workbenchItems.addAll(workPlatformDataSource);
                adapter.notifyDataSetChanged();
                // The relayout is deferred until after the current message, when the list already
                // knows about the inserted items.
                rvWorkbench.post(() -> {
                    rvWorkbench.requestLayout();
                });
            }
        } else {
            showContent(true,rvWorkbench);
        }
    }
}
