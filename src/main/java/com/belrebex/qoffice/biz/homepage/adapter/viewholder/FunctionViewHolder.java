/*
 * Fills a home-page card with a list of app shortcuts and decides which apps it shows. Each bind
 * first rebuilds the layout manager and a new FunctionAdapter that holds displayApps itself, so
 * every later change to that list is what the adapter draws. Editable cards take their apps from
 * configured apps or groups, each looked up in the local database for the current org. They then
 * apply the user's saved show/hide choice from CacheManager2 and write it back. Other cards take
 * apps from a function group or from the element's own list, and collapse when nothing remains.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.db.entity.FunctionEntity;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.qoffice.biz.function.EditCustomAppActivity;
import com.belrebex.qoffice.biz.function.EditCustomGroupActivity;
import com.belrebex.qoffice.biz.function.EditToolsActivity;
import com.belrebex.qoffice.biz.function.FunctionGroupRepository;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.function.model.FunctionGroup;
import com.belrebex.qoffice.biz.function.model.FunctionMapper;
import com.belrebex.qoffice.biz.homepage.adapter.FunctionAdapter;
import com.belrebex.qoffice.biz.homepage.adapter.LineItemDecoration;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;
import com.belrebex.qoffice.biz.homepage.model.EditGroup;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.work.model.WorkMapper;
import com.belrebex.qoffice.common.AppContext;
import app.core.common.component.AppComponent;

import java.util.ArrayList;
import java.util.List;

public class FunctionViewHolder extends BaseViewHolder {

    @BindView(R.id.rv_function)
    RecyclerView rvFunction;
    /**
     * The list the adapter renders; it is cleared and refilled in place on each bind, never
     * replaced, because configureLayoutManager hands this same reference to the adapter.
     */
    protected ArrayList<FunctionDetail> displayApps = new ArrayList<>();
    /**
     * Replaced by a new instance on every bind in configureLayoutManager, so settings such as the
     * more-icon URL must be applied after that call.
     */
    protected FunctionAdapter adapter;
    protected Context context;

    public FunctionViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    /**
     * Linear scan that matches entries by app id only, so two different FunctionDetail objects for
     * the same app count as present; an empty list yields false.
     */
    private boolean containsAppId(List<FunctionDetail> apps, FunctionDetail app) {
        if (CollectionUtils.isNotEmpty(apps)) {
            for (FunctionDetail temp : apps) {
                if (temp.getAppId() == app.getAppId()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean hasContent() {
        return CollectionUtils.isNotEmpty(displayApps);
    }

    @Override
    public void applyContentState(boolean set) {

        // Drops every decoration from the previous bind; configureLayoutManager adds a divider for
        // the one-column style, and without this step rebinding would stack dividers.
        while (rvFunction.getItemDecorationCount() > 0) {
            rvFunction.removeItemDecorationAt(0);
        }
        // Must run before the adapter setters below, since it creates the adapter they act on.
        configureLayoutManager();
        if (element.getConfigVo() != null && !TextUtils.isEmpty(element.getConfigVo().getMoreIconUrl())) {
            adapter.setMoreIconUrl(element.getConfigVo().getMoreIconUrl());
        }
        if (element.getConfigVo() != null && !TextUtils.isEmpty(element.getConfigVo().getAppNameColor())) {
            adapter.setTextColor(element.getConfigVo().getAppNameColor());
        }
        rvFunction.setAdapter(adapter);

        // The edit link starts hidden and is shown again only by the editable branch or by a type
        // 1 group.
        moreView.setText(R.string.edit);
        moreView.setVisibility(View.GONE);
        displayApps.clear();
        if (element.getConfigVo() != null && element.getConfigVo().isEditable()) {
            final ConfigVo configVo = element.getConfigVo();
            long orgId = AccountManager.getInstance().getCurrentOrgId();
            List<FunctionDetail> hideApps = new ArrayList<>();
            ArrayList<FunctionDetail> functionAppList = new ArrayList<>();
            // Type 1 lists apps directly. Each app is resolved from the database, apps missing
            // there are skipped, and repeats are dropped. Only the first showAppNum go to
            // displayApps. Example: showAppNum 4 and configured A, B, A, C, D, E give
            // functionAppList A, B, C, D, E and displayApps A, B, C, D.
            if (configVo.getEditableType() == 1) {
                if (CollectionUtils.isNotEmpty(configVo.getEditableApps())) {
                    for (FunctionDetail temp : configVo.getEditableApps()) {
                        FunctionEntity functionEntity = AppComponent.getDatabase().getFunctionDao().findByAppId(temp.getAppId(), orgId);
                        if (functionEntity != null) {
                            FunctionDetail app = FunctionMapper.INSTANCE.dbToVo(functionEntity);
                            if (!containsAppId(functionAppList, app)) {
                                functionAppList.add(app);
                                if (displayApps.size() < configVo.getShowAppNum()) {
                                    displayApps.add(app);
                                }
                            }
                        }
                    }
                }

            } else if (configVo.getEditableType() == 2) {
                if (CollectionUtils.isNotEmpty(configVo.getEditableGroups())) {
                    for (FunctionGroup temp : configVo.getEditableGroups()) {
                        FunctionGroup functionGroup = FunctionGroupRepository.getGroup(temp.getGroupId());
                        if (functionGroup != null && CollectionUtils.isNotEmpty(functionGroup.getAppList())) {
                            for (FunctionDetail f : functionGroup.getAppList()) {
                                FunctionEntity functionEntity = AppComponent.getDatabase().getFunctionDao().findByAppId(f.getAppId(), orgId);
                                if (functionEntity != null) {
                                    FunctionDetail app = FunctionMapper.INSTANCE.dbToVo(functionEntity);
                                    if (!containsAppId(functionAppList, app)) {
                                        functionAppList.add(app);
                                        if (displayApps.size() < configVo.getShowAppNum()) {
                                            displayApps.add(app);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The saved selection is keyed by org id plus element id. It is reused only when the
            // separate "portal_function_edited" flag for the same org and element also exists;
            // otherwise a fresh EditGroup is used.
            EditGroup cachedEdit = CacheManager2.getInstance().get(AccountManager.getInstance().getCurrentOrgId() + "portal_edit_apps" + element.getElementId(), EditGroup.class);
            if (!(CacheManager2.getInstance().contains(AccountManager.getInstance().getCurrentOrgId() + "portal_function_edited" + element.getElementId()) && cachedEdit != null)) {
                cachedEdit = new EditGroup();
            }
            // A positive configured showAppNum overrides the cached one; zero or less keeps
            // whatever the cached group holds.
            if (configVo.getShowAppNum() > 0) {
                cachedEdit.setShowAppNum(configVo.getShowAppNum());
            }

            ArrayList<FunctionDetail> functions = new ArrayList<>();
            if (CollectionUtils.isNotEmpty(functionAppList)) {
                adapter.setCustomApps(functionAppList);
                // With the frequency flag on, the saved selection is replaced by the most-used
                // apps. The sort runs on a copy so functionAppList keeps its configured order, and
                // subList is capped at the list size so a small list cannot overflow.
                if (CacheManager2.getInstance().getBoolean(AccountManager.getInstance().getCurrentOrgId() + "portal_function_frequence" + element.getElementId(), false)) {
                    List<FunctionDetail> editApps = new ArrayList<>();
                    ArrayList<FunctionDetail> appList = new ArrayList<>();
                    appList.addAll(functionAppList);
                    FunctionGroupRepository.sortByFrequency(appList);
                    editApps.addAll(appList.subList(0, Math.min(cachedEdit.getShowAppNum(), appList.size())));
                    cachedEdit.setShowApps(editApps);
                }
                // Rebuilds the shown list from the saved order. Apps no longer configured are
                // dropped and the count is capped at showAppNum. Each app is refreshed from the
                // database when found there, or kept as cached when not.
                if (CollectionUtils.isNotEmpty(cachedEdit.getShowApps())) {
                    for (FunctionDetail functionDetail : cachedEdit.getShowApps()) {
                        if (containsAppId(functionAppList, functionDetail) &&  functions.size() < cachedEdit.getShowAppNum()) {
                            FunctionEntity functionEntity = AppComponent.getDatabase().getFunctionDao().findByAppId(functionDetail.getAppId(), AccountManager.getInstance().getCurrentOrgId());
                            if (functionEntity != null) {
                                functionDetail = FunctionMapper.INSTANCE.dbToVo(functionEntity);
                                functions.add(functionDetail);
                            }else {
                                functions.add(functionDetail);
                            }

                        }
                    }
                }

                // An empty saved selection leaves the defaults picked above in place.
                if (CollectionUtils.isNotEmpty(functions)) {
                    displayApps.clear();
                    displayApps.addAll(functions);
                }
                // Every configured app not shown becomes a hidden app, so shown and hidden
                // together cover functionAppList.
                for (FunctionDetail temp : functionAppList) {
                    if (!containsAppId(displayApps, temp)) {
                        hideApps.add(temp);
                    }
                }
            }
            // Stored before the trailing "more" entry is appended below.
            cachedEdit.setShowApps(displayApps);
            cachedEdit.setHideApps(hideApps);
            CacheManager2.getInstance().put(AccountManager.getInstance().getCurrentOrgId() + "portal_edit_apps" + element.getElementId(), cachedEdit);

            moreView.setVisibility(View.VISIBLE);
            // The editor opened depends on the editable type; the group editor also receives the
            // configured groups.
            moreView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (configVo.getEditableType() == 1) {
                        EditCustomAppActivity.start(context, element.getElementId());
                    } else if (configVo.getEditableType() == 2) {
                        EditCustomGroupActivity.start(context, element.getElementId(), configVo.getEditableGroups());
                    }
                }
            });
            // trailing "more" entry, marked by app id -1000
            FunctionDetail moreApp = new FunctionDetail();
            // The label comes from the config's moreText when set, otherwise from the string
            // resource; an action URL is attached only when the config supplies one.
            if (element.getConfigVo() != null && !TextUtils.isEmpty(element.getConfigVo().getMoreText())) {
                moreApp.setAppName(element.getConfigVo().getMoreText());
            } else {
                moreApp.setAppName(context.getString(R.string.more));
            }
            if (element.getConfigVo() != null && element.getConfigVo().getMoreAction() != null && !TextUtils.isEmpty(element.getConfigVo().getMoreAction().getUrl())) {
                moreApp.setAction(element.getConfigVo().getMoreAction().getUrl());
            }
            moreApp.setAppId(-1000);
            displayApps.add(moreApp);
            adapter.setCustomGroupName(element.getElementName());
            if (configVo.getEditableType() == 2) {
                adapter.setCustomGroups(configVo.getEditableGroups());
            }
            // This branch never collapses: even with no resolvable apps, displayApps still holds
            // the "more" entry.
            restoreLayout();
        } else {
            // Non-editable cards with a group show the group's own apps followed by the apps of
            // each direct subgroup; deeper nesting is not walked.
            FunctionGroup functionGroup = FunctionGroupRepository.getGroup(element.getGroupId());
            if (functionGroup != null) {
                if (CollectionUtils.isNotEmpty(functionGroup.getAppList())) {
                    displayApps.addAll(functionGroup.getAppList());
                }
                if (CollectionUtils.isNotEmpty(functionGroup.getGroupList())) {
                    for (FunctionGroup temp : functionGroup.getGroupList()) {
                        if (temp != null && CollectionUtils.isNotEmpty(temp.getAppList())) {
                            displayApps.addAll(temp.getAppList());
                        }
                    }
                }
                if (titleView != null && !TextUtils.isEmpty(functionGroup.getGroupName())) {
                    titleView.setText(functionGroup.getGroupName());
                }
                // Only type 1 groups get the edit link, which opens the tools editor, and the
                // trailing "more" entry.
                if (functionGroup.getType() == 1) {
                    moreView.setVisibility(View.VISIBLE);
                    moreView.setOnClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            EditToolsActivity.start(context);
                        }
                    });

                    // This sort is triggered by a single global cache key, not by the per-org,
                    // per-element flag used in the editable branch.
                    if (CacheManager2.getInstance().contains("function_by_frequence")) {
                        FunctionGroupRepository.sortByFrequency(displayApps);
                    }
                    FunctionDetail moreApp = new FunctionDetail();
                    if (element.getConfigVo() != null && !TextUtils.isEmpty(element.getConfigVo().getMoreText())) {
                        moreApp.setAppName(element.getConfigVo().getMoreText());
                    } else {
                        moreApp.setAppName(context.getString(R.string.more));
                    }
                    if (element.getConfigVo() != null && element.getConfigVo().getMoreAction() != null && !TextUtils.isEmpty(element.getConfigVo().getMoreAction().getUrl())) {
                        moreApp.setAction(element.getConfigVo().getMoreAction().getUrl());
                    }
                    // Same marker id as the "more" entry in the editable branch.
                    moreApp.setAppId(-1000);
                    displayApps.add(moreApp);
                }
                // For a type 1 group this list is never empty here, because the "more" entry was
                // just added.
                if (CollectionUtils.isEmpty(displayApps)) {
                    collapse();
                } else {
                    restoreLayout();
                }
            } else {
                // Without a group, the element's own function list is resolved against the
                // database, and apps missing there are silently dropped.
                if (CollectionUtils.isNotEmpty(element.getFunctionList())) {
                    long orgId = AccountManager.getInstance().getCurrentOrgId();
                    for (FunctionDetail temp : element.getFunctionList()) {
                        FunctionEntity functionEntity = AppComponent.getDatabase().getFunctionDao().findByAppId(temp.getAppId(), orgId);
                        if (functionEntity != null) {
                            FunctionDetail app = FunctionMapper.INSTANCE.dbToVo(functionEntity);
                            displayApps.add(app);
                        }
                    }

                    if (CollectionUtils.isEmpty(displayApps)) {
                        collapse();
                    } else {
                        // Only on this path are the shown apps passed to the push manager, and
                        // only when at least one resolved.
                        AppContext.getComponent().getPushManager().pushFunctions(WorkMapper.INSTANCE.functionsToAppInfo(displayApps));
                        restoreLayout();
                    }
                } else {
                    collapse();
                }
            }
        }
        // The adapter's list was mutated in place, so a full refresh is needed for the new content
        // to appear.
        adapter.notifyDataSetChanged();
        // Posted so the re-layout runs after the current pass has handled the adapter change.
        rvFunction.post(() -> rvFunction.requestLayout());
    }

    /**
     * Maps the config's showItemNum to columns and item layout. 1 gives a vertical list with icon1
     * and a divider, and 2 a two-column grid with icon2. 3 and 4 give grids with the default icon4
     * layout, and any other positive value five columns with icon5 (for example, 7 gives five).
     * Without a positive value the card gets four columns, icon4 and no shadow.
     */
    protected void configureLayoutManager() {
        boolean showBgShadow = false;
        int layoutId = R.layout.item_function_icon4;
        if (element.getConfigVo() != null && element.getConfigVo().getShowItemNum() > 0) {
            int styleType = element.getConfigVo().getShowItemNum();
            switch (styleType) {
                case 1:
                    rvFunction.setLayoutManager(new LinearLayoutManager(context));
                    layoutId = R.layout.item_function_icon1;
                    break;
                case 2:
                    rvFunction.setLayoutManager(new GridLayoutManager(context, 2));
                    layoutId = R.layout.item_function_icon2;
                    break;
                case 3:
                    rvFunction.setLayoutManager(new GridLayoutManager(context, 3));
                    break;
                case 4:
                    rvFunction.setLayoutManager(new GridLayoutManager(context, 4));
                    break;
                default:
                    rvFunction.setLayoutManager(new GridLayoutManager(context, 5));
                    layoutId = R.layout.item_function_icon5;
                    break;
            }
            if (styleType == 1) {
                // Divider in the c_gray2 colour with two 15 dp values, added only for the
                // one-column list.
                rvFunction.addItemDecoration(new LineItemDecoration(context, context.getResources().getColor(R.color.c_gray2), DisplayUtils.dp(15), DisplayUtils.dp(15)));
            }
            showBgShadow = element.getConfigVo().getShowBgShadow();
        } else {
            rvFunction.setLayoutManager(new GridLayoutManager(context, 4));
        }
        adapter = new FunctionAdapter(context, layoutId, displayApps);
        adapter.setShowShadow(showBgShadow);
    }

}
