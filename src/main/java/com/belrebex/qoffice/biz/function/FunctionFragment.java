package com.belrebex.qoffice.biz.function;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.qoffice.biz.function.adapter.FunctionAddAdapter;
import com.belrebex.qoffice.biz.function.adapter.FunctionGroupAdapter;
import com.belrebex.qoffice.biz.function.adapter.SubGroupAdapter;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.function.model.FunctionGroup;

import app.core.common.util.AppGlobals;

import java.util.ArrayList;
import java.util.List;

/**
 * All function groups kept for the organisation (FunctionGroupRepository), as sections: each
 * group's title, its apps in rows of four, then each sub-group's title over its apps; a tap opens
 * the app. The title heights are shared with the editing screens, which scroll by them.
 */
public class FunctionFragment extends Fragment implements AppEditView {

    /** Height in px of a group's title row. */
    public static final int GROUP_TITLE_HEIGHT = DisplayUtils.dp2px(44);
    /** Height in px of a sub-group's title row. */
    public static final int SUB_GROUP_TITLE_HEIGHT = DisplayUtils.dp2px(36);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(requireContext());
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(requireContext());
        list.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, true);
        list.setAdapter(delegateAdapter);
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        for (FunctionGroup group : FunctionGroupRepository.getGroups()) {
            adapters.add(new FunctionGroupAdapter(requireContext(), new LinearLayoutHelper(), group, true));
            addApps(adapters, group.getAppList());
            if (group.getGroupList() != null) {
                for (FunctionGroup subgroup : group.getGroupList()) {
                    adapters.add(new SubGroupAdapter(requireContext(), new LinearLayoutHelper(), subgroup));
                    addApps(adapters, subgroup.getAppList());
                }
            }
        }
        delegateAdapter.setAdapters(adapters);
        return list;
    }

    private void addApps(List<DelegateAdapter.Adapter> adapters, List<FunctionDetail> apps) {
        if (apps != null && !apps.isEmpty()) {
            adapters.add(new FunctionAddAdapter(requireContext(), apps, new GridLayoutHelper(4), this, false));
        }
    }

    /** Not an editing screen: nothing is removed here. */
    @Override
    public void onAppRemoved(FunctionDetail functionDetail) {
    }

    /** A tap on an app opens it. */
    @Override
    public void onAppAdded(FunctionDetail functionDetail) {
        AppGlobals.openFunctionDetail(requireContext(), functionDetail);
    }
}
