/*
 * Robolectric tests for OutsideActivity.startWithTab. Before each test the app goes online and
 * launches MainActivity with EXTRA_FROM_LOGIN set, and setup then waits until the contacts cache
 * holds four branches of org 8001 and user 10002. The first test opens tab 0, clicks a department
 * row and then feeds a member click to the activity's onOrgItemClick. The second test checks that
 * tab 1 hosts the workbench container.
 */
package com.belrebex.qoffice.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.qoffice.AppHost;
import com.belrebex.qoffice.HostApplication;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactsCache;
import com.belrebex.qoffice.biz.contacts.model.OrgViewItem;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivity;
import com.belrebex.qoffice.biz.main.contacts.ContactsTab;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.workbench.main.SdContainerFragment;
import com.chinamobile.baas.zhengqibangong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The outside screen (OutsideActivity.startWithTab): tab 0 hosts the contacts tab over the synced
 * organisation, whose department and member clicks the screen handles; another tab hosts the
 * workbench container.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class OutsideActivityTest {

    /**
     * The MainActivity from setup, used by startWithTab as the context it starts from.
     */
    private Activity main;

    @Before
    public void loggedInAndSynced() {
        AppHost.startStandIns();
        AppHost.seedSession(true, "10001", "13800000001");
        AppHost.goOnline();
        main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_FROM_LOGIN, true));
        // This wait marks the sync as done: exactly four branches of org 8001, and user 10002
        // present.
        AppHost.waitFor(() -> ContactsCache.getInstance().getBranches().stream().filter(b -> b.orgId == 8001).count() == 4
                && ContactsCache.getInstance().getUsers().stream().anyMatch(u -> u.uid == 10002), 20000);
    }

    @Test
    public void theContactsTabListsTheOrgAndOpensADepartmentAndAPerson() {
        // The organisation the user chose at login.
        com.belrebex.qoffice.biz.login.session.AccountManager.getInstance().setCurrentOrgId(8001);
        // The current org is set before startWithTab, so the contacts tab lists org 8001.
        OutsideActivity.startWithTab(main, 0);
        OutsideActivity outside = AppHost.awaitScreen(OutsideActivity.class, 5000);
        // Whichever tab is chosen, its fragment sits in the container with the
        // common_webview_fragment id.
        Fragment tab = outside.getSupportFragmentManager().findFragmentById(R.id.common_webview_fragment);
        assertTrue(tab instanceof ContactsTab);
        assertTrue(AppHost.texts(outside).toString(), AppHost.texts(outside).contains("研发中心"));

        RecyclerView list = (RecyclerView) tab.getView();
        // The department's index among the screen's texts is used as the child index in the list.
        int row = AppHost.texts(outside).indexOf("研发中心");
        // Measuring the list and laying it out at 1080 by 1920 attaches its rows, so getChildAt
        // can return the department row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(row).performClick();
        OrgStructActivity dept = AppHost.awaitScreen(OrgStructActivity.class, 5000);
        // The clicked department arrives as deptId 2; -1 is only the default returned when the
        // extra is missing.
        assertEquals(2L, dept.getIntent().getLongExtra("deptId", -1));

        // Picks the cached record with uid 10002; setup already waited for that user, so it is not
        // null by the time it is used.
        UserVo liqiang = null;
        for (UserVo user : ContactsCache.getInstance().getUsers()) {
            if (user.uid == 10002) {
                liqiang = user;
            }
        }
        // The member click goes straight to the activity's handler with a null view.
        outside.onOrgItemClick(null, new OrgViewItem(liqiang));
        PersonDetailActivity person = AppHost.awaitScreen(PersonDetailActivity.class, 5000);
        AppHost.waitFor(() -> AppHost.texts(person).contains("李强"), 5000);
    }

    @Test
    public void anotherTabHostsTheWorkbenchContainer() {
        OutsideActivity.startWithTab(main, 1);
        OutsideActivity outside = AppHost.awaitScreen(OutsideActivity.class, 5000);
        assertTrue(outside.getSupportFragmentManager().findFragmentById(R.id.common_webview_fragment)
                instanceof SdContainerFragment);
    }
}
