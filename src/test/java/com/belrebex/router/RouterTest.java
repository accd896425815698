package com.belrebex.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belrebex.qoffice.AppHost;
import com.belrebex.qoffice.HostApplication;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactRouterServiceImpl;
import com.belrebex.qoffice.biz.login.session.RouterLoginService;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.router.model.IUserVo;
import com.belrebex.router.person.PersonDetailRouter;
import com.belrebex.router.person.SelectPersonRouter;
import com.belrebex.router.service.AppService;
import com.belrebex.router.service.FileDownloader;
import com.belrebex.router.service.OrganizationService;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultUriRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The router as the app uses it: its services by interface and key, and routes to its screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class RouterTest {

    @Test
    public void servicesAndRoutesReachTheAppsClassesAndAnUnknownRouteStartsNothing() {
        AppHost.startStandIns();
        AppHost.seedSession(true, "10001", "13800000001");
        Activity main = AppHost.launch(AppHost.launcherIntent());

        assertTrue(Router.getService(AppService.class, "app") instanceof RouterLoginService);
        assertTrue(Router.getService(OrganizationService.class, "app") instanceof ContactRouterServiceImpl);
        // The speech service can't be had: nothing is registered and the callers' null branch runs.
        assertNull(Router.getService(FileDownloader.class, "xunfei"));

        PersonDetailRouter.startPersonDetail(main, "李强", "10002");
        Activity person = AppHost.awaitScreen(PersonDetailActivity.class, 5000);

        new DefaultUriRequest(person, "/app/noSuchPage").start();
        assertSame(person, AppHost.follow());
    }

    /**
     * After the contacts sync the organisation service answers from the synced contacts; a mail
     * change goes through the contacts server.
     */
    @Test
    public void theOrganisationServiceAnswersFromTheSyncedContacts() throws Exception {
        AppHost.startStandIns();
        AppHost.seedSession(true, "10001", "13800000001");
        de.greenrobot.event.EventBus.getDefault().register(new SyncEnd());
        AppHost.goOnline();
        AppHost.launch(new android.content.Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_FROM_LOGIN, true));

        OrganizationService org = Router.getService(OrganizationService.class, "app");
        AppHost.waitFor(() -> org.getUserByMail("liqiang@example.com") != null, 20000);
        // the sync's pass ends (a pass still writing the org's records would write the old mail back)
        AppHost.waitFor(() -> SyncEnd.seen, 20000);
        // and every department's members have been pushed (a later push would write them back too)
        AppHost.waitFor(() -> app.core.common.component.AppComponent.getInstance().getDao().isDataReady(), 20000);

        IUserVo liqiang = org.getUserByMail("liqiang@example.com");
        assertEquals("10002", liqiang.getUid());
        assertEquals("李强", liqiang.getName());
        assertEquals("wangfang@example.com", org.getMyOrgEmail(8001));
        assertTrue(org.queryOrgEmails(8001).contains("sunyue@example.com"));
        assertNull(org.getUserByMail("nobody@example.com"));
        // the new mail goes to the contacts server, then into the local store
        org.modifyUserEmail(8001, "wf@example.com");
        AppHost.waitFor(() -> "wf@example.com".equals(org.getMyOrgEmail(8001)), 20000);
        assertEquals("wangfang@example.com", org.getMyOrgEmail(8002));
    }

    /** "联系管理员" from the organisation service lists the admins from the synced contacts; a tap dials. */
    @Test
    public void contactAdminListsTheAdminsAndATapDials() {
        AppHost.startStandIns();
        AppHost.seedSession(true, "10001", "13800000001");
        AppHost.goOnline();
        Activity main = AppHost.launch(new android.content.Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_FROM_LOGIN, true));
        ContactRouterServiceImpl service = (ContactRouterServiceImpl) Router.getService(OrganizationService.class, "app");
        AppHost.waitFor(() -> service.getUserByUid(10005) != null, 20000);

        service.startContactAdminActivity(main, 8001, java.util.Collections.singletonList(10005L), 0);
        Activity admins = AppHost.awaitScreen(
                com.belrebex.qoffice.biz.contacts.manager.contactadmin.ContactAdminActivity.class, 5000);
        assertTrue(AppHost.texts(admins).toString(), AppHost.texts(admins).contains("赵磊  13800000005"));

        android.widget.ListView list = findList(admins.getWindow().getDecorView());
        list.performItemClick(list.getChildAt(0), 0, 0);
        android.content.Intent dial = org.robolectric.Shadows.shadowOf(admins).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000005", dial.getDataString());
    }

    /**
     * A pick through /app/selectPersonActivity limited to one department (综合办公室: 王芳, 赵磊),
     * leaving the user out, with 赵磊 chosen before: only 赵磊 is listed, ticked.
     */
    @Test
    public void aPickLimitedToOneDepartmentListsOnlyItsMembers() {
        AppHost.startStandIns();
        AppHost.seedSession(true, "10001", "13800000001");
        AppHost.goOnline();
        Activity main = AppHost.launch(new android.content.Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_FROM_LOGIN, true));
        OrganizationService org = Router.getService(OrganizationService.class, "app");
        AppHost.waitFor(() -> org.getUserByMail("zhaolei@example.com") != null, 20000);

        java.util.ArrayList<IUserVo> chosen = new java.util.ArrayList<>();
        chosen.add(org.getUserByMail("zhaolei@example.com"));
        SelectPersonRouter.startSelectPersonForDepart(main, 8001, new java.util.ArrayList<>(java.util.Arrays.asList(1L)),
                SelectPersonActivity.TYPE_EXCLUDE_SELF, 0, 0, 0, chosen, 100);
        Activity pick = AppHost.awaitScreen(SelectPersonActivity.class, 5000);
        android.widget.ListView list = findList(pick.getWindow().getDecorView());
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(String.valueOf(list.getAdapter().getItem(0)).startsWith("赵磊"));
        assertTrue(list.isItemChecked(0));
    }

    /** Hears the end of a contacts sync pass. */
    public static final class SyncEnd {
        static volatile boolean seen;

        public void onEvent(com.belrebex.core.eventbus.EventOrgUpdated event) {
            seen = true;
        }
    }

    private static android.widget.ListView findList(android.view.View view) {
        if (view instanceof android.widget.ListView) {
            return (android.widget.ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
