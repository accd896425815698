/*
 * Android fragment that lists people and units to pick from and reports each pick as an
 * EventSelectPerson through postSelect. Its arguments choose one of two loaders in onCreateView.
 * With no zbUid it loads a group's sub-departments and leader members. Otherwise it loads a person
 * and their chain of superiors, and then, when zbId is set, the groups that person belongs to in
 * this organization. Both loaders rebuild items, which the adapter renders, and selectedUsers,
 * which feeds select-all; the adapter calls back through the SelectListener methods.
 */
package com.belrebex.qoffice.biz.zhuanban.select;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.ErrorHandler;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.core.eventbus.EventSelectPerson;
import com.belrebex.protocol.baasorgcache.BaasDepartmentInfo;
import com.belrebex.protocol.baasorgcache.ZBLeader;
import com.belrebex.protocol.baasorgcache.ZBUserProfileExt;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.zhuanban.adapter.ZhuanbanAdapter;
import com.belrebex.qoffice.biz.zhuanban.data.model.BaasOrgVo;
import com.belrebex.qoffice.biz.zhuanban.data.model.ZBOrgVo;
import com.belrebex.qoffice.biz.zhuanban.data.model.ZhuanBanViewItem;
import com.belrebex.qoffice.biz.zhuanban.data.model.mapper.ZhuanbanMapper;
import com.belrebex.qoffice.common.AppContext;
import com.belrebex.qoffice.biz.contacts.fragment.BaseContactsFragment;

import app.base.core.callback.BiCallback;
import app.core.common.util.AppGlobals;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class SelectZhuanbanFragment extends BaseContactsFragment implements ZhuanbanAdapter.SelectListener {

    /**
     * Read from the arguments in onCreate, and any key a factory did not set stays 0.
     * newZbInstance therefore leaves groupId and deptId at 0, and newGroupInstance leaves zbUid
     * and zbId at 0.
     */
    private long groupId;
    private long orgId;
    private long deptId;
    private long zbUid;
    private long zbId;

    private RecyclerView recyclerView;
    private ZhuanbanAdapter adapter;
    /**
     * Handed to the adapter in onCreateView. The loaders clear and refill this same instance and
     * then notify the adapter, rather than assigning a new list.
     */
    private List<ZhuanBanViewItem> items = new ArrayList<>();
    /**
     * Holds every ITEM_USER row from the last load, not just the checked ones; select-all acts on
     * this list as a whole.
     */
    private ArrayList<UserVo> selectedUsers = new ArrayList<>();

    /**
     * Set only by newZbInstance, and only when zbUid is positive.
     */
    public boolean zbMode = false;

    /**
     * Asks the manager for the detail of groupId/orgId/deptId and turns it into rows in this
     * order: one branch row per sub-department; a select-all row when leaderMode is not 1 and
     * leaders exist; then, for each leader group, an optional title row followed by its member
     * rows. Example: 2 sub-departments and one titled group of 3 members under leaderMode 0 give 7
     * rows, 3 of them selectable users.
     */
    private void loadOrgDetail() {
        mCompositeSubscription.add(AppContext.getInstance().getZhuanbanManager().getZbDetail(groupId, orgId, deptId, "")
                .compose(RxSchedulers.applySchedulers())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showProgressDialog();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        hideProgressDialog();
                    }
                })
                .map(detail -> {
                    ArrayList<ZhuanBanViewItem> data = new ArrayList<>();
                    // A null detail yields an empty list, which still clears the current rows
                    // below.
                    if (detail != null) {
                        if (CollectionUtils.isNotEmpty(detail.getSubDeptList())) {
                            for (BaasDepartmentInfo dept : detail.getSubDeptList()) {
                                BranchVo branchVo = ZhuanbanMapper.INSTANCE.deptInfoToVo(dept);
                                data.add(new ZhuanBanViewItem(branchVo));
                            }
                        }
                        ArrayList<ZBLeader> zbLeaderList = detail.getZbLeaderList();
                        if (leaderMode != 1 && CollectionUtils.isNotEmpty(zbLeaderList)) {
                            data.add(new ZhuanBanViewItem(ZhuanBanViewItem.ITEM_SELECT_ALL));
                        }
                        if (CollectionUtils.isNotEmpty(zbLeaderList)) {
                            for (ZBLeader leader : zbLeaderList) {
                                String title = leader.getTitle();
                                ArrayList<ZBUserProfileExt> memberList = leader.getMemberList();
                                if (!TextUtils.isEmpty(title)) {
                                    data.add(new ZhuanBanViewItem(title));
                                }
                                if (CollectionUtils.isNotEmpty(memberList)) {
                                    for (ZBUserProfileExt profile : memberList) {
                                        UserVo userVo = ZhuanbanMapper.INSTANCE.userExtProfileToVo(profile);
                                        data.add(new ZhuanBanViewItem(userVo));
                                    }
                                }
                            }
                        }
                    }
                    return data;
                })
                .subscribe(list -> {
                    // Clearing both lists first makes a reload replace the rows instead of
                    // appending to them.
                    items.clear();
                    selectedUsers.clear();
                    for (ZhuanBanViewItem item : list) {
                        if (item.type == ZhuanBanViewItem.ITEM_USER) {
                            UserVo userVo = item.userVo;
                            selectedUsers.add(userVo);
                        }
                        items.add(item);
                    }
                    // Sets the select-all row's checked state before the full redraw, since that
                    // state depends on the freshly rebuilt selectedUsers.
                    updateSelectAllState();
                    adapter.notifyDataSetChanged();
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // ErrorHandler reduces the failure to a code and a message, and only the
                        // message is shown as a toast.
                        ErrorHandler.handle(throwable, new BiCallback<Integer, String>() {
                            @Override
                            public void call(Integer code, String message) {
                                ToastUtils.show(getActivity(), message);
                            }
                        });
                    }
                }));
    }

    /**
     * Builds one bulk event for orgId. Adding skips each user who is not selectable for the scene
     * or is already in excludedUsers or lockedUsers, so 5 users of whom 1 is locked give an event
     * with 4. Removing sends all of selectedUsers unfiltered.
     */
    private void submitSelection(boolean isAdd) {
        final EventSelectPerson eventSelectPerson = new EventSelectPerson();
        List<UserVo> selected = new ArrayList<>();
        eventSelectPerson.orgId = orgId;
        if (isAdd) {
            eventSelectPerson.isAdd = true;
            for (UserVo userVo : selectedUsers) {
                if (!AppGlobals.isSelectable(userVo, scene, checkedIds, checkFlag)) {
                    continue;
                }
                if (AppGlobals.containsUser(excludedUsers, userVo, checkedIds)) {
                    continue;
                }
                if (AppGlobals.containsUser(lockedUsers, userVo, checkedIds)) {
                    continue;
                }
                selected.add(userVo);
            }
        } else {
            eventSelectPerson.isAdd = false;
            selected.addAll(selectedUsers);
        }
        eventSelectPerson.userList = selected;
        postSelect(eventSelectPerson);
    }

    @Override
    public void onUserSelected(UserVo userVo) {
        EventSelectPerson eventSelectPerson = new EventSelectPerson(userVo);
        postSelect(eventSelectPerson);
    }

    @Override
    public void onLeaderSelected(UserVo userVo) {
        // Only orgId and leaderUid are set, so groupId stays 0 and ZBOrgVo.equals treats all such
        // leader picks as equal.
        ZBOrgVo zbOrgVo = new ZBOrgVo();
        zbOrgVo.setOrgId(orgId);
        zbOrgVo.setLeaderUid(userVo.uid);
        EventSelectPerson select = new EventSelectPerson();
        select.zbOrgVo = zbOrgVo;
        postSelect(select);
    }

    @Override
    public void onZbOrgSelected(ZBOrgVo zbOrgVo) {
        EventSelectPerson select = new EventSelectPerson();
        select.zbOrgVo = zbOrgVo;
        postSelect(select);
    }

    @Override
    public void onBaasOrgSelected(BaasOrgVo baasOrgVo) {
    }

    @Override
    public void onBranchSelected(BranchVo branchVo) {
        // Describes the tapped sub-department as a ZBOrgVo, using this fragment's groupId and
        // orgId with the branch's name and department id; leaderUid stays 0.
        ZBOrgVo zbOrgVo = new ZBOrgVo();
        zbOrgVo.setOrgId(orgId);
        zbOrgVo.setGroupId(groupId);
        zbOrgVo.setName(branchVo.name);
        zbOrgVo.setDeptId(branchVo.departmentId);
        EventSelectPerson select = new EventSelectPerson();
        select.zbOrgVo = zbOrgVo;
        postSelect(select);
    }

    @Override
    public void refreshList() {
        // The adapter exists only after onCreateView, so a call made before the view is built does
        // nothing.
        if (adapter != null) {
            updateSelectAllState();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Group mode: zbUid and zbId are not put in the bundle, so onCreate reads them as 0 and
     * onCreateView takes the loadOrgDetail path.
     */
    public static SelectZhuanbanFragment newGroupInstance(long groupId, long orgId, long deptId) {
        SelectZhuanbanFragment selectZhuanbanFragment = new SelectZhuanbanFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("groupId", groupId);
        bundle.putLong("orgId", orgId);
        bundle.putLong("deptId", deptId);
        selectZhuanbanFragment.setArguments(bundle);
        return selectZhuanbanFragment;
    }

    /**
     * Person mode. The zbUid test here is greater than 0, while onCreateView only tests for 0, so
     * a negative zbUid loads superiors without setting zbMode.
     */
    public static SelectZhuanbanFragment newZbInstance(long orgId, long zbUid, long zbId) {
        SelectZhuanbanFragment selectZhuanbanFragment = new SelectZhuanbanFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("orgId", orgId);
        bundle.putLong("zbUid", zbUid);
        bundle.putLong("zbId", zbId);
        selectZhuanbanFragment.setArguments(bundle);
        if (zbUid > 0) {
            selectZhuanbanFragment.zbMode = true;
        }
        return selectZhuanbanFragment;
    }

    private void setSelectAllChecked(boolean checked) {
        for (ZhuanBanViewItem item : items) {
            if (item.type == ZhuanBanViewItem.ITEM_SELECT_ALL) {
                // ZhuanBanViewItem does not override equals, so indexOf matches this exact row and
                // gives its index for notifyItemChanged.
                int index = items.indexOf(item);
                item.setChecked(checked);
                adapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * Fetches the groups zbUid belongs to. For each one whose orgId matches, it appends a title
     * row and an ITEM_ZHUANBAN row below the rows already present, and clears nothing. The orgId
     * parameter shadows the field but is passed the same value.
     */
    private void loadZbOrgs(long orgId, long zbUid) {
        mCompositeSubscription.add(AppContext.getInstance().getZhuanbanManager().getZbOrgList(zbUid)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<ArrayList<ZBOrgVo>>() {
                    @Override
                    public void accept(ArrayList<ZBOrgVo> list) throws Exception {
                        if (CollectionUtils.isNotEmpty(list)) {
                            for (ZBOrgVo vo : list) {
                                if (vo.getOrgId() == orgId) {
                                    items.add(new ZhuanBanViewItem("TA 所在的专班"));
                                    items.add(new ZhuanBanViewItem(vo));
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * With no excluded or locked users, the select-all row is unchecked. Otherwise it is checked
     * when AppGlobals.isAllSelected holds or selectedUsers is empty; for example, 1 locked user
     * and an empty selectedUsers give a checked row.
     */
    public void updateSelectAllState() {
        int excludeCount = excludedUsers.size() + lockedUsers.size();
        if (excludeCount == 0) {
            setSelectAllChecked(false);
            return;
        }
        if (AppGlobals.isAllSelected(excludedUsers, lockedUsers, selectedUsers, scene, checkedIds, checkFlag) || selectedUsers.size() <= 0) {
            setSelectAllChecked(true);
        } else {
            setSelectAllChecked(false);
        }
    }

    @Override
    public void onSelectAllChanged(boolean selectedAll) {
        submitSelection(selectedAll);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            groupId = getArguments().getLong("groupId", 0);
            orgId = getArguments().getLong("orgId", 0);
            deptId = getArguments().getLong("deptId", 0);
            zbUid = getArguments().getLong("zbUid", 0);
            zbId = getArguments().getLong("zbId", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_zhuanban, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        adapter = new ZhuanbanAdapter(getActivity(), items, excludedUsers, lockedUsers, leaderMode, checkedIds, checkFlag, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setSelectListener(scene, this);
        // zbUid picks the mode: 0 loads the group detail, and any other value loads the person and
        // their superiors.
        if (zbUid == 0) {
            loadOrgDetail();
        } else {
            loadSuperiors();
        }
        View water = view.findViewById(R.id.water);
        AppGlobals.setWatermark((com.belrebex.core.widget.ChatBgView) water, orgId);
        return view;
    }

    /**
     * Loads the person for orgId/zbUid followed by their superiors, nearest first. Example with 3
     * profiles: an ITEM_LEADER_INFO row, the superiors title row, then two user rows labelled by
     * depth 1 and 2. Only those two users go into selectedUsers.
     */
    private void loadSuperiors() {
        mCompositeSubscription.add(AppContext.getInstance().getZhuanbanManager().getSuperiors(orgId, zbUid)
                .compose(RxSchedulers.applySchedulers())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showProgressDialog();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        hideProgressDialog();
                        // doFinally runs after the subscriber below has placed the superior rows,
                        // so the group rows from loadZbOrgs land after them. It also runs after an
                        // error or disposal.
                        if (zbId > 0) {
                            loadZbOrgs(orgId, zbUid);
                            adapter.notifyDataSetChanged();
                        }
                    }
                })
                .map(profileExts -> {
                    // The first entry is the person, the following ones are the chain of superiors
                    ArrayList<ZhuanBanViewItem> data = new ArrayList<>();
                    if (CollectionUtils.isNotEmpty(profileExts)) {
                        for (int i = 0; i < profileExts.size(); i++) {
                            UserVo profile = profileExts.get(i);
                            if (i == 0) {
                                data.add(new ZhuanBanViewItem(profile, ZhuanBanViewItem.ITEM_LEADER_INFO));
                                if (profileExts.size() > 1) {
                                    data.add(new ZhuanBanViewItem("TA 的上级"));
                                }
                            } else {
                                // Labels exist only for depths 1 to 3, so a fourth or further
                                // superior keeps whatever subordinateType it arrived with. The
                                // label is written onto the returned UserVo itself.
                                if (i == 1) {
                                    profile.subordinateType = "直属上级";
                                } else if (i == 2) {
                                    profile.subordinateType = "上级的上级";
                                } else if (i == 3) {
                                    profile.subordinateType = "上级的上上级";
                                }
                                data.add(new ZhuanBanViewItem(profile));
                            }
                        }
                    }
                    return data;
                })
                .subscribe(list -> {
                    items.clear();
                    selectedUsers.clear();
                    for (ZhuanBanViewItem item : list) {
                        // The person's own row has type ITEM_LEADER_INFO, so only superiors become
                        // selectable.
                        if (item.type == ZhuanBanViewItem.ITEM_USER) {
                            UserVo userVo = item.userVo;
                            selectedUsers.add(userVo);
                        }
                        items.add(item);
                    }
                    updateSelectAllState();
                    adapter.notifyDataSetChanged();
                }, throwable -> {
                    ErrorHandler.handle(throwable, new BiCallback<Integer, String>() {
                        @Override
                        public void call(Integer code, String message) {
                            ToastUtils.show(getActivity(), message);
                        }
                    });
                }));
    }

    public long getGroupId() {
        return groupId;
    }

    public long getOrgId() {
        return orgId;
    }

}
