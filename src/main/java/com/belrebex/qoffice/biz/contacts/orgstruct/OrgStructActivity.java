package com.belrebex.qoffice.biz.contacts.orgstruct;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.core.eventbus.EventOnUpdateDeptment;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.core.eventbus.EventOrgUpdated;
import com.belrebex.qoffice.biz.admin.ui.AddUserActivity;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactsCache;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.model.FriendSource;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.common.AppContext;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * One department of an org's structure, from the local contacts store: its sub-departments
 * first (a tap opens that department), then its members (a tap opens their detail page). The
 * mode says where it was opened from: 0 a member's page, 1 a shared member page, 3 an org whose
 * members are not stored locally (the list is then empty).
 *
 * <p>An admin who may manage the department (AdminManager.canManageDept) also gets "添加成员",
 * which opens AddUserActivity for it. When an admin changed a department (EventOnUpdateDeptment)
 * the contacts are synced again, and the list is rebuilt when the sync has stored them.
 */
public class OrgStructActivity extends AppBaseActivity {

    private long orgId;
    private long deptId;
    private int mode;
    private final List<BranchVo> branches = new ArrayList<>();
    private final List<UserVo> users = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static void start(Context context, long orgId, long deptId, String deptName) {
        start(context, orgId, deptId, deptName, 0);
    }

    public static void start(Context context, long orgId, long deptId, String deptName, int mode) {
        Intent intent = new Intent(context, OrgStructActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("deptId", deptId);
        intent.putExtra("deptName", deptName);
        intent.putExtra("mode", mode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orgId = getIntent().getLongExtra("orgId", 0L);
        deptId = getIntent().getLongExtra("deptId", 0L);
        mode = getIntent().getIntExtra("mode", 0);
        final String deptName = getIntent().getStringExtra("deptName");
        setTitle(deptName == null ? "" : deptName);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button addUser = new Button(this);
        addUser.setText("添加成员");
        addUser.setVisibility(View.GONE);
        addUser.setOnClickListener(v -> AddUserActivity.start(this, orgId, deptId, deptName));
        root.addView(addUser);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (position < branches.size()) {
                BranchVo branch = branches.get(position);
                start(this, orgId, branch.departmentId, branch.name, mode);
            } else {
                UserVo user = users.get(position - branches.size());
                PersonDetailActivity.startPersonDetail(this, orgId, String.valueOf(user.uid), user.name,
                        user.mobile, FriendSource.SOURCE_CONTACTS, null);
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        loadRows();

        if (mode != 3) {
            AppContext.getInstance().getAdminManager().canManageDept(orgId, deptId)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(can -> addUser.setVisibility(can ? View.VISIBLE : View.GONE), e -> {
                        // not an admin as far as the server tells: no add button
                    });
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** The department's sub-departments and members as the local store holds them now. */
    private void loadRows() {
        branches.clear();
        users.clear();
        if (mode != 3) {
            for (BranchVo branch : ContactsCache.getInstance().getBranches()) {
                if (branch.orgId == orgId && branch.parentId == deptId && branch.departmentId != deptId) {
                    branches.add(branch);
                }
            }
            for (UserVo user : ContactsCache.getInstance().getUsers()) {
                if (user.orgId == orgId && user.departmentId == deptId) {
                    users.add(user);
                }
            }
        }
        rows.clear();
        for (BranchVo branch : branches) {
            rows.add(branch.name + " >");
        }
        for (UserVo user : users) {
            rows.add(user.name);
        }
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(EventOnUpdateDeptment event) {
        AppContext.getInstance().getContactsService().setDataListener(false, null);
    }

    public void onEventMainThread(EventOrgUpdated event) {
        loadRows();
    }

    public void onEventMainThread(EventOrgLoaded event) {
        loadRows();
    }
}
