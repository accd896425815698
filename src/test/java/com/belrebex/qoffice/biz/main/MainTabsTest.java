/*
 * Robolectric test of the main screen's bottom tabs on a fresh install. It starts offline, checks
 * that tab_two and tab_five are hidden, and opens the contacts tab, which at that point has no
 * department. It then goes online, resets the contacts service's data listener and waits for the
 * department to appear. Finally it stores a function for org 8001 and opens the workbench tab,
 * where that function should be listed. online(boolean) rewrites the capabilities of the active
 * network, so connectivity can change in the middle of the test.
 */
package com.belrebex.qoffice.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.belrebex.base.core.db.entity.FunctionEntity;
import com.belrebex.qoffice.AppHost;
import com.belrebex.qoffice.HostApplication;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.main.contacts.ContactsTab;
import com.belrebex.qoffice.biz.workbench.main.SdContainerFragment;
import com.belrebex.qoffice.common.AppContext;
import com.chinamobile.baas.zhengqibangong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.core.common.component.AppComponent;

/**
 * The main screen's tabs from the launcher with 王芳's saved login (10001, org 8001), on a new
 * install (no contacts stored yet).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class MainTabsTest {

    private static final long WAIT = 20000;

    /** The device is on line or not (the contacts sync runs only on line). */
    private static void online(boolean online) {
        // Builds new NetworkCapabilities on each call and adds the internet capability only when
        // online is true; offline therefore means an empty capability set on the active network.
        android.net.ConnectivityManager cm = RuntimeEnvironment.getApplication()
                .getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        if (online) {
            org.robolectric.Shadows.shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        org.robolectric.Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @Test
    public void contactsTabShowsTheOrganisationAndWorkbenchTabItsFunctions() {
        // off line: the page is built before the first contacts sync, which ends once on line
        online(false);
        AppHost.startStandIns();
        AppHost.seedSession(true, "10001", "13800000001");
        AccountManager.getInstance().setCurrentOrgId(8001);
        AppHost.launch(AppHost.launcherIntent());
        MainActivity main = AppHost.awaitScreen(MainActivity.class, WAIT);
        // tabs without a page are not offered
        assertEquals(View.GONE, main.findViewById(R.id.tab_two).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tab_five).getVisibility());
        // AppHost.idle lets the fragment transaction run before the fragment is looked up by its
        // tag.
        main.findViewById(R.id.tab_three).performClick();
        AppHost.idle();
        Fragment contacts = main.getSupportFragmentManager().findFragmentByTag("tab_contacts");
        assertTrue(contacts instanceof ContactsTab);
        // While offline, the department name must be absent, which shows the list was built from
        // an empty store.
        assertFalse(AppHost.texts(main).contains("研发中心"));
        online(true);
        // After going online, the contacts service's data listener is reset with false and null;
        // the wait below then expects the department name to appear on screen.
        AppContext.getInstance().getContactsService().setDataListener(false, null);
        AppHost.waitFor(() -> AppHost.texts(main).contains("研发中心"), WAIT);

        // the organisation's functions as the device keeps them
        FunctionEntity function = new FunctionEntity();
        function.setAppId(1001);
        function.setAppName("会议室预订");
        function.setType(1);
        // The function is saved under org 8001, the current org, before the workbench tab is
        // clicked.
        AppComponent.getInstance().getFunctionDao().saveAll(8001, Arrays.asList(function));
        main.findViewById(R.id.tab_four).performClick();
        AppHost.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab_workbench") instanceof SdContainerFragment);
        AppHost.waitFor(() -> AppHost.texts(main).contains("会议室预订"), WAIT);
        // After the switch, the contacts department name must no longer be among the screen's
        // texts.
        assertFalse(AppHost.texts(main).contains("研发中心"));
    }
}
