/*
 * Lets the user choose which apps of one portal component appear as common tools, using a
 * four-column grid of shown apps and a four-column grid of hidden apps that can be added. Both
 * lists come from the EditGroup cached under the current org id plus "portal_edit_apps" plus the
 * component id. The adapters are given this activity as their AppEditView, and onAppAdded and
 * onAppRemoved edit the two lists and refresh the grids. The complete click writes the lists back
 * under the same key, updates two cached flags, posts a sticky EventEditGroup and closes the
 * screen.
 */
package com.belrebex.qoffice.biz.function;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.core.eventbus.EventEditGroup;
import com.belrebex.qoffice.biz.function.adapter.AddCustomAppAdapter;
import com.belrebex.qoffice.biz.function.adapter.CommonToolsAdapter;
import com.belrebex.qoffice.biz.function.presenter.EditPresenter;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.homepage.helper.PortalTouchCallback;
import com.belrebex.qoffice.biz.homepage.model.EditGroup;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.widget.MaxHeightRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class EditCustomAppActivity extends AppBaseActivity<EditPresenter> implements AppEditView {
    @BindView(R.id.rv_common_tools)
    MaxHeightRecyclerView mRvCommonTools;
    @BindView(R.id.rv_tools)
    RecyclerView mRvTools;

    /**
     * Apps in the common tools grid; onAppAdded caps its size at the cached EditGroup's
     * showAppNum.
     */
    private List<FunctionDetail> showApps;
    /**
     * Apps offered for adding; stays null if no EditGroup was cached when the screen opened.
     */
    private List<FunctionDetail> hideApps;
    private String componentId;
    /**
     * Read from the "jct_style" extra, which start does not set, so it is false unless a caller
     * adds it; it is only passed on to both adapters.
     */
    private boolean jctStyle;

    AddCustomAppAdapter addAppAdapter;
    CommonToolsAdapter commonToolsAdapter;


    /**
     * Opens the editor for one component; the id becomes part of every cache key this screen reads
     * and writes.
     */
    public static void start(Context context, String componentId) {
        Intent intent = new Intent(context, EditCustomAppActivity.class);
        intent.putExtra("component_id", componentId);
        context.startActivity(intent);
    }


    @Override
    public EditPresenter createPresenter() {
        return new EditPresenter();
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_edit_custom_app;
    }

    /**
     * Appends the app to the hidden list and redraws the add grid; showApps is not changed here.
     */
    @Override
    public void onAppRemoved(FunctionDetail functionDetail) {
        hideApps.add(functionDetail);
        addAppAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAppAdded(FunctionDetail functionDetail) {
        // The EditGroup is read from the cache again on each add so the cap comes from its
        // showAppNum; with none cached nothing can be added.
        EditGroup editGroup = CacheManager2.getInstance().getBean(AccountManager.getInstance().getCurrentOrgId() + "portal_edit_apps" + componentId, EditGroup.class);
        if(editGroup==null){
            ToastUtils.show(this, "无法添加应用");
            return;
        }
        // Rejects the add once the shown list is full, e.g. with showAppNum 8 and 8 shown apps the
        // toast reports the limit of 8.
        if(showApps.size() >= editGroup.getShowAppNum()){
            ToastUtils.show(this,"最多添加"+editGroup.getShowAppNum()+"个应用");
            return;
        }

        // Moves the app from the hidden list to the shown list, then notifies both grids so they
        // redraw.
        showApps.add(functionDetail);
        hideApps.remove(functionDetail);
        commonToolsAdapter.notifyDataSetChanged();
        addAppAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.right_tv)
    void complete(View view){
        // Marks this component as edited for the current org before saving.
        CacheManager2.getInstance().putBoolean(AccountManager.getInstance().getCurrentOrgId() + "portal_function_edited" +componentId,true);

        EditGroup editGroup = CacheManager2.getInstance().getBean(AccountManager.getInstance().getCurrentOrgId() + "portal_edit_apps" +componentId, EditGroup.class);
        // Without a cached group a new EditGroup is filled in, so saving still goes ahead.
        if(editGroup==null) {
            editGroup = new EditGroup();
        }
        editGroup.setShowApps(showApps);
        editGroup.setHideApps(hideApps);
        CacheManager2.getInstance().putBean(AccountManager.getInstance().getCurrentOrgId() + "portal_edit_apps" + componentId, editGroup);


        // Clears the "portal_function_frequence" flag for this component on every save.
        CacheManager2.getInstance().putBoolean(AccountManager.getInstance().getCurrentOrgId() + "portal_function_frequence" + componentId, false);
        ToastUtils.show(this, "保存成功");

        // Posted sticky so a subscriber that registers after this screen finishes still receives
        // the component id.
        EventBus.getDefault().postSticky(new EventEditGroup(componentId));

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        jctStyle = getIntent().getBooleanExtra("jct_style",false);
        componentId = getIntent().getStringExtra("component_id");

        // Everything depends on the cached group: without it the lists stay null and
        // initRecyclerViews never runs, so neither grid gets an adapter.
        EditGroup editGroup = CacheManager2.getInstance().getBean(AccountManager.getInstance().getCurrentOrgId() + "portal_edit_apps" +componentId, EditGroup.class);
        if(editGroup!=null) {
            showApps = editGroup.getShowApps();
            // A cached group with a missing list gets an empty list, so the adapters and
            // onAppAdded have a list to work with.
            if (showApps == null) {
                showApps = new ArrayList<>();
            }
            hideApps = editGroup.getHideApps();
            if (hideApps == null) {
                hideApps = new ArrayList<>();
            }

            initRecyclerViews();
        }

    }

    /**
     * Needs showApps and hideApps set first; both grids have four columns, and only the common
     * tools grid gets ItemTouchHelper gestures through PortalTouchCallback.
     */
    public void initRecyclerViews(){
        mRvCommonTools.setLayoutManager(new GridLayoutManager(this,4));
        commonToolsAdapter = new CommonToolsAdapter(this, showApps,this,jctStyle);
        commonToolsAdapter.setComponentId(componentId);
        mRvCommonTools.setAdapter(commonToolsAdapter);

        PortalTouchCallback portalTouchCallback2 = new PortalTouchCallback(commonToolsAdapter);
        ItemTouchHelper itemTouchHelper2 = new ItemTouchHelper(portalTouchCallback2);
        itemTouchHelper2.attachToRecyclerView(mRvCommonTools);

        mRvTools.setLayoutManager(new GridLayoutManager(this, 4));
        addAppAdapter = new AddCustomAppAdapter(this,hideApps, this,jctStyle);
        mRvTools.setAdapter(addAppAdapter);

    }
}
