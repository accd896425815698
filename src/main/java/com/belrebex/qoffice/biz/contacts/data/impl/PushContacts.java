package com.belrebex.qoffice.biz.contacts.data.impl;

import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.core.eventbus.EventOrgUpdated;
import com.belrebex.protocol.contacts.ContactsPush;
import com.belrebex.protocol.contacts.OrgVo;
import com.belrebex.protocol.contacts.User;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.common.AppContext;

import java.util.ArrayList;

import app.core.common.component.AppComponent;
import de.greenrobot.event.EventBus;

/**
 * Saves the members the contacts service pushes after the sync asked for departments
 * (needOrgDepartments): they replace the stored members of those departments in the local
 * database, then EventOrgUpdated tells the screens and the search index. Registered by AppContext
 * with the contacts sync.
 */
public class PushContacts extends ContactsPush {

    @Override
    public void orgUsersUpdated(long orgId, long version, ArrayList<Long> departmentIds, ArrayList<User> users) {
        LogUtils.i("sync_contacts", "orgUsersUpdated orgId=" + orgId + " users=" + users.size());
        OrganizationVo org = AppComponent.getInstance().getDao().getOrganization(orgId);
        OrgVo orgInfo = new OrgVo();
        orgInfo.setId(orgId);
        orgInfo.setName(org == null ? "" : org.name);
        ArrayList<com.belrebex.base.core.db.generator.User> rows = new ArrayList<>();
        for (User user : users) {
            UserVo userVo = new UserVo();
            userVo.setFromNet(orgInfo, user);
            rows.add(userVo.getFromDb());
        }
        AppComponent.getInstance().getDao().replaceDepartmentUsers(orgId, departmentIds, rows);
        EventOrgUpdated event = new EventOrgUpdated();
        event.orgList = AppContext.getInstance().getContactsService().getOrgAndBranches();
        EventBus.getDefault().post(event);
    }
}
