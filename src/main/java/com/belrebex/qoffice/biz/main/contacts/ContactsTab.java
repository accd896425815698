package com.belrebex.qoffice.biz.main.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.core.eventbus.EventOrgUpdated;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactsCache;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrgViewItem;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivity;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructAdapter;
import com.belrebex.qoffice.biz.login.session.AccountManager;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The contacts page: the current organisation's structure from the local contacts store, its
 * top departments then the members outside any department. A tap goes to the host when it is an
 * {@link OrgStructAdapter.OrgStructListener} (the outside screen); otherwise a department opens
 * its own structure screen. fromOutside marks the page as shown outside the main screen. A page
 * built before a contacts sync ends lists the organisations again once the sync is done.
 */
public class ContactsTab extends Fragment implements OrgStructAdapter.OrgStructListener {

    private static final String ARG_FROM_OUTSIDE = "from_outside";

    public static ContactsTab newInstance(boolean fromOutside) {
        ContactsTab tab = new ContactsTab();
        Bundle args = new Bundle();
        args.putBoolean(ARG_FROM_OUTSIDE, fromOutside);
        tab.setArguments(args);
        return tab;
    }

    private RecyclerView list;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(new OrgStructAdapter(topItems(), this));
        EventBus.getDefault().register(this);
        return list;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * The contacts sync is done (the store has been read again): the page lists it anew.
     */
    public void onEventMainThread(EventOrgUpdated event) {
        if (list != null) {
            list.setAdapter(new OrgStructAdapter(topItems(), this));
        }
    }

    private List<OrgViewItem> topItems() {
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        List<OrgViewItem> items = new ArrayList<>();
        for (BranchVo branch : ContactsCache.getInstance().getBranches()) {
            if (branch.orgId == orgId && branch.parentId == 0) {
                items.add(new OrgViewItem(branch));
            }
        }
        for (UserVo user : ContactsCache.getInstance().getUsers()) {
            if (user.orgId == orgId && user.departmentId == 0) {
                items.add(new OrgViewItem(user));
            }
        }
        return items;
    }

    @Override
    public void onOrgItemClick(OrgStructAdapter adapter, OrgViewItem bean) {
        if (getActivity() instanceof OrgStructAdapter.OrgStructListener) {
            ((OrgStructAdapter.OrgStructListener) getActivity()).onOrgItemClick(adapter, bean);
        } else if (bean.type == OrgViewItem.TYPE_BRANCH && getContext() != null) {
            OrgStructActivity.start(getContext(), bean.branchVo.orgId, bean.branchVo.departmentId, bean.branchVo.name);
        }
    }
}
