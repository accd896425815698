/*
 * Checks the contacts sync against the Contacts service of the AACE server that AppHost runs.
 * After signing in as 10001 and going online, a sync must fill ContactsDao with orgs 8001 and
 * 8002, their departments and members, and the org version map in OrgMapStore. Call counters on
 * ContactsService show whether a later sync fetches again. removeMember and restoreMembers change
 * membership around a test inside try/finally, so later tests see the original tree.
 * ContactsService2 is called directly to add, invite and apply.
 */
package com.belrebex.qoffice.biz.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belrebex.qoffice.AppHost;
import com.belrebex.qoffice.HostApplication;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactsCache;
import com.belrebex.qoffice.biz.contacts.data.impl.OrgMapStore;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.common.AppContext;
import com.belrebex.stub.aace.ContactsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import app.core.common.component.AppComponent;
import app.core.common.component.ContactsDao;

/**
 * The contacts sync (ContactsSyncImpl, created by AppContext and started by the main screen)
 * against the stand-in's organisation tree.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class ContactsSyncTest {

    private static final long WAIT = 20000;

    @Before
    public void startStandIns() {
        AppHost.startStandIns();
        AppHost.seedSession(true, "10001", "13800000001");
        online();
    }

    /** The phone is online (an active network with Internet), as the sync checks before it starts. */
    static void online() {
        AppHost.goOnline();
    }

    private static boolean synced(ContactsDao dao) {
        // True only when both orgs are stored, a department in each has members, and both org
        // versions are recorded. Checking one org alone could pass partway through a sync.
        return dao.getOrganization(8001) != null && dao.getOrganization(8002) != null
                && !dao.findUsersByDept(8001, 21).isEmpty() && !dao.findUsersByDept(8002, 102).isEmpty()
                && OrgMapStore.INSTANCE.getOrgVersions().containsKey(8001L)
                && OrgMapStore.INSTANCE.getOrgVersions().containsKey(8002L);
    }

    @Test
    public void syncAfterLoginFillsTheDatabaseAndASecondSyncFetchesNothingNew() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_FROM_LOGIN, true);
        AppHost.launch(intent);
        ContactsDao dao = AppComponent.getInstance().getDao();
        AppHost.waitFor(() -> synced(dao), WAIT);

        assertEquals("总部", dao.getOrganization(8001).name);
        // The department path runs from top department 2 down to 21, comma-separated.
        assertEquals("2,21", dao.getDepartmentPath(8001, 21));
        assertEquals(4, dao.getDeptVersionMap(8001).size());
        assertTrue(dao.isDataReady());
        UserVo sunyue = null;
        for (UserVo user : ContactsCache.getInstance().getUsers()) {
            if (user.uid == 10006) {
                sunyue = user;
            }
        }
        assertNotNull("the members reach the in-memory store", sunyue);
        assertEquals("孙悦", sunyue.name);
        assertEquals("移动开发组", sunyue.departName);
        assertEquals("13800000006", sunyue.mobile);
        // User 10001 is stored once per org, so two rows.
        assertEquals(2, dao.findUsersByUid(10001).size());

        ContactsService contacts = (ContactsService) AppHost.aaceServer().service("Contacts");
        // Counters are read after the first sync so the second sync's calls can be isolated.
        int checks = contacts.callCount("checkNew");
        int orgInfos = contacts.callCount("getOrgInfo");
        int depts = contacts.callCount("getDepts");
        int needs = contacts.callCount("needOrgDepartments");

        // syncContacts returns null when the sync succeeded.
        assertEquals(null, AppHost.syncContacts());
        // Only checkNew runs again. No org, department or member fetch follows, and 10001 is not
        // duplicated.
        assertEquals(checks + 1, contacts.callCount("checkNew"));
        assertEquals(orgInfos, contacts.callCount("getOrgInfo"));
        assertEquals(depts, contacts.callCount("getDepts"));
        assertEquals(needs, contacts.callCount("needOrgDepartments"));
        assertEquals(2, dao.findUsersByUid(10001).size());
    }

    @Test
    public void anOrganisationTheUserLeftIsDeletedAtTheNextSync() {
        ContactsDao dao = AppComponent.getInstance().getDao();
        // The sync is started directly here, without the main screen.
        assertEquals(null, AppHost.syncContacts());
        AppHost.waitFor(() -> synced(dao), WAIT);
        ContactsService contacts = (ContactsService) AppHost.aaceServer().service("Contacts");
        // The removed records are kept so the finally block can put them back.
        java.util.List<Object> records = contacts.removeMember(8002, 10001);
        try {
            assertEquals(null, AppHost.syncContacts());
            AppHost.waitFor(() -> dao.getOrganization(8002) == null, WAIT);
            assertTrue(dao.findUsersByDept(8002, 102).isEmpty());
            assertTrue(dao.findBranches(8002, 0).isEmpty());
            assertNotNull(dao.getOrganization(8001));
            // Only org 8001 remains in the version map.
            assertEquals(java.util.Collections.singleton(8001L), OrgMapStore.INSTANCE.getOrgVersions().keySet());
            for (UserVo user : ContactsCache.getInstance().getUsers()) {
                assertTrue("org 8002 left the in-memory store", user.orgId != 8002);
            }
        } finally {
            contacts.restoreMembers(8002, records);
        }
    }

    @Test
    public void anAdminAddsAndInvitesMembersAndAFormerMemberAppliesToJoinAgain() {
        ContactsDao dao = AppComponent.getInstance().getDao();
        ContactsService contacts = (ContactsService) AppHost.aaceServer().service("Contacts");
        com.belrebex.qoffice.biz.contacts.cache.ContactsService2 sync = AppContext.getInstance().getContactsService();
        // 王芳 administers org 8001: 张敏's account goes into 财务部, a new number is invited
        assertEquals(null, sync.addMember("10003", 8001, 3, "13800000003").blockingGet());
        // The invite succeeds, and the server records exactly the invited number for org 8001.
        assertEquals(null, sync.inviteUsers(8001, new java.util.ArrayList<>(java.util.Arrays.asList("13900000077")), 1).blockingGet());
        assertEquals(java.util.Arrays.asList("13900000077"), contacts.invited(8001));
        assertEquals(null, AppHost.syncContacts());
        // The new membership in department 3 reaches the DAO only after a sync.
        AppHost.waitFor(() -> dao.findUsersByDept(8001, 3).stream().anyMatch(u -> u.uid == 10003), WAIT);
        // in org 8002 she only administers 市场部: 客服主管's department is refused
        Throwable refused = sync.addMember("10003", 8002, 102, "13800000003").blockingGet();
        // The refusal arrives as an AceException, and its error code is checked.
        assertEquals(12, ((com.belrebex.base.core.exception.AceException) refused).getCode());

        // a member cannot apply; after leaving 8002 she may, and the org keeps her application
        assertNotNull(sync.applyJoinOrg(8002, 101, "市场部", "13800000001", "王芳", "顾问", "").blockingGet());
        java.util.List<Object> records = contacts.removeMember(8002, 10001);
        try {
            assertEquals(null, sync.applyJoinOrg(8002, 101, "市场部", "13800000001", "王芳", "顾问", "").blockingGet());
            // The server keeps the application as name, mobile and department id.
            assertEquals(java.util.Arrays.asList("王芳 13800000001 101"), contacts.applied(8002));
        } finally {
            contacts.restoreMembers(8002, records);
        }
    }
}
