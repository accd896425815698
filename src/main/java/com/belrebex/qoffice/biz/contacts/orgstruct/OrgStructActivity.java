package com.belrebex.qoffice.biz.contacts.orgstruct;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactsCache;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.model.FriendSource;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One department of an org's structure, from the local contacts store: its sub-departments
 * first (a tap opens that department), then its members (a tap opens their detail page). The
 * mode says where it was opened from: 0 a member's page, 1 a shared member page, 3 an org whose
 * members are not stored locally (the list is then empty).
 */
public class OrgStructActivity extends AppBaseActivity {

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
        final long orgId = getIntent().getLongExtra("orgId", 0L);
        final long deptId = getIntent().getLongExtra("deptId", 0L);
        final int mode = getIntent().getIntExtra("mode", 0);
        String deptName = getIntent().getStringExtra("deptName");
        setTitle(deptName == null ? "" : deptName);

        final List<BranchVo> branches = new ArrayList<>();
        final List<UserVo> users = new ArrayList<>();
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
        List<String> rows = new ArrayList<>();
        for (BranchVo branch : branches) {
            rows.add(branch.name + " >");
        }
        for (UserVo user : users) {
            rows.add(user.name);
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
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
        setContentView(listView);
    }
}
