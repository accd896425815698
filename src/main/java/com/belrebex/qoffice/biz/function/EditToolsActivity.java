/*
 * Builds two grids over shared state: showApps holds the group's apps and hideApps holds the
 * organisation's other functions. Each adapter holds its list by reference. The remove grid edits
 * showApps itself, so this screen only moves the entry into hideApps; an add tap is handled here
 * for both lists. Complete copies showApps into the group found at start and writes it back by id.
 */
package com.belrebex.qoffice.biz.function;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.db.entity.FunctionEntity;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.qoffice.biz.function.adapter.AddCustomAppAdapter;
import com.belrebex.qoffice.biz.function.adapter.CommonToolsAdapter;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.function.model.FunctionGroup;
import com.belrebex.qoffice.biz.function.model.FunctionMapper;
import com.belrebex.qoffice.biz.function.presenter.EditPresenter;
import com.belrebex.qoffice.biz.homepage.helper.PortalTouchCallback;
import com.belrebex.qoffice.biz.login.session.AccountManager;

import app.core.common.component.AppComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the user's own function group (the kept group of type 1, behind a function card's edit
 * button): its apps, reordered by dragging or removed, and the organisation's other functions to
 * add. Complete saves the group in FunctionGroupRepository and turns off the card's order by use,
 * so the chosen order shows.
 */
public class EditToolsActivity extends AppBaseActivity<EditPresenter> implements AppEditView {

    private FunctionGroup group;
    private List<FunctionDetail> showApps = new ArrayList<>();
    private List<FunctionDetail> hideApps = new ArrayList<>();
    private CommonToolsAdapter commonToolsAdapter;
    private AddCustomAppAdapter addAppAdapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, EditToolsActivity.class));
    }

    @Override
    public EditPresenter createPresenter() {
        return new EditPresenter();
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_edit_custom_app;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        // If no kept group has type 1, group stays null. The screen still opens, but complete then
        // refuses to save.
        group = findEditableGroup(FunctionGroupRepository.getGroups());
        if (group != null && group.getAppList() != null) {
            showApps.addAll(group.getAppList());
        }
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        // This must run after showApps is filled, because the filter reads it. With shown app ids
        // 3 and 5 and stored functions 3, 4, 5 and 6 for the organisation, hideApps gets 4 and 6.
        // Stored functions of other organisations are skipped.
        for (FunctionEntity entity : AppComponent.getInstance().getFunctionDao().loadAll()) {
            if (entity.getOrgId() == orgId && !containsAppId(showApps, entity.getAppId())) {
                hideApps.add(FunctionMapper.INSTANCE.dbToVo(entity));
            }
        }

        RecyclerView rvCommonTools = findViewById(R.id.rv_common_tools);
        rvCommonTools.setLayoutManager(new GridLayoutManager(this, 4));
        commonToolsAdapter = new CommonToolsAdapter(this, showApps, this, false);
        rvCommonTools.setAdapter(commonToolsAdapter);
        // The adapter given to the touch callback reorders showApps in place in onItemMove, so the
        // order the drags leave is the order complete saves.
        new ItemTouchHelper(new PortalTouchCallback(commonToolsAdapter)).attachToRecyclerView(rvCommonTools);

        RecyclerView rvTools = findViewById(R.id.rv_tools);
        rvTools.setLayoutManager(new GridLayoutManager(this, 4));
        addAppAdapter = new AddCustomAppAdapter(this, hideApps, this, false);
        rvTools.setAdapter(addAppAdapter);

        findViewById(R.id.right_tv).setOnClickListener(v -> complete());
    }

    @Override
    public void onAppRemoved(FunctionDetail functionDetail) {
        // The remove grid has already taken the app out of showApps and notified its own removal.
        // Here the app is only appended to the end of hideApps.
        hideApps.add(functionDetail);
        addAppAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAppAdded(FunctionDetail functionDetail) {
        // The app goes to the end of showApps. The entry removed from hideApps is the same object
        // the add grid bound, so remove finds it. Both lists changed, so both grids are fully
        // refreshed.
        showApps.add(functionDetail);
        hideApps.remove(functionDetail);
        commonToolsAdapter.notifyDataSetChanged();
        addAppAdapter.notifyDataSetChanged();
    }

    private void complete() {
        if (group == null) {
            ToastUtils.show(this, "没有可编辑的应用分组");
            return;
        }
        // This is a copy, so the saved group does not share the list the adapter keeps changing.
        group.setAppList(new ArrayList<>(showApps));
        // saveGroup writes back only if a kept group with this id is still found, at any level.
        FunctionGroupRepository.saveGroup(group);
        CacheManager2.getInstance().remove("function_by_frequence");
        ToastUtils.show(this, "保存成功");
        finish();
    }

    /** The first kept group of type 1, searched through the sub-groups too; null when none. */
    private static FunctionGroup findEditableGroup(List<FunctionGroup> groups) {
        if (groups == null) {
            return null;
        }
        for (FunctionGroup temp : groups) {
            if (temp == null) {
                continue;
            }
            if (temp.getType() == 1) {
                return temp;
            }
            FunctionGroup found = findEditableGroup(temp.getGroupList());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * This matches by app id, not by object, because showApps and the stored functions are
     * separate objects.
     */
    private static boolean containsAppId(List<FunctionDetail> apps, long appId) {
        for (FunctionDetail app : apps) {
            if (app.getAppId() == appId) {
                return true;
            }
        }
        return false;
    }
}
