package com.belrebex.qoffice.biz.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.base.data.model.holder.LoginResultHolder;
import com.belrebex.protocol.baaslogin.BAASLoginClient;
import com.belrebex.protocol.entsrv.EntAdminResult;
import com.belrebex.protocol.entsrv.EntSrvClient;
import com.belrebex.qoffice.AppHost;
import com.belrebex.qoffice.HostApplication;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.main.SelectOrgActivity;
import com.belrebex.qoffice.biz.setting.activity.GuardDevicesActivity;
import com.belrebex.qoffice.biz.setting.activity.SettingPswActivity;
import com.belrebex.stub.aace.Session;
import com.chinamobile.baas.zhengqibangong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;


/**
 * The login and account jobs from their screens, against the AACE stand-in and its users.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class LoginFlowTest {

    /**
     * Time limit passed to every AppHost wait in this class.
     */
    private static final long WAIT = 15000;

    @Before
    public void startStandIns() {
        // The seeded session has no uid or phone, so loginScreen finds the login screen after
        // launch. The drawer and token tests seed a user of their own instead.
        AppHost.startStandIns();
        AppHost.seedSession(true, null, null);
    }

    /**
     * Starts the app through its launcher intent and waits for LoginActivity, where the launcher
     * lands when no user is seeded.
     */
    private static LoginActivity loginScreen() {
        AppHost.launch(AppHost.launcherIntent());
        return AppHost.awaitScreen(LoginActivity.class, WAIT);
    }

    /**
     * Clicks a view, then lets AppHost.idle run what the click posted before the next step
     * inspects the screen.
     */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppHost.idle();
    }

    /**
     * Same as the Activity overload, for views found under another root, such as the home
     * fragment's view.
     */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        AppHost.idle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Fills in phone and password, clicks the privacy box and then submits. Each call clicks the
     * box once.
     */
    private static void login(LoginActivity screen, String phone, String password) {
        type(screen, R.id.tvPhone, phone);
        type(screen, R.id.tvPasswd, password);
        click(screen, R.id.remember_privacy);
        click(screen, R.id.ib_submit);
    }

    /**
     * Returns 139 followed by eight zero-padded random digits. For example, nextInt giving 42
     * yields 13900000042, which makes a clash with an existing number unlikely.
     */
    private static String newPhone() {
        return "139" + String.format("%08d", new Random().nextInt(100_000_000));
    }

    @Test
    public void passwordLoginPicksAnOrganisationThenMain() {
        // Uid 10005 is offered two organisations. Row 1 is 8002, which becomes the current one
        // once the main screen opens.
        login(loginScreen(), "13800000005", "Zl@123456");
        LoginSelectOrgActivity select = AppHost.awaitScreen(LoginSelectOrgActivity.class, WAIT);
        ListView list = select.findViewById(R.id.select_list);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);

        AppHost.awaitScreen(MainActivity.class, WAIT);
        assertEquals("10005", AccountManager.getInstance().getUid());
        assertEquals(8002L, AccountManager.getInstance().getCurrentOrgId());
    }

    @Test
    public void aReturningUserLogsInToHerFirstOrganisationsFilledHomePortal() {
        // No picker is awaited here: the main screen opens with 8001 current.
        login(loginScreen(), "13800000001", "Wf@123456");
        MainActivity main = AppHost.awaitScreen(MainActivity.class, WAIT);
        assertEquals(8001L, AccountManager.getInstance().getCurrentOrgId());
        // 综合门户's first card (会议安排) lists the organisation's meeting
        AppHost.waitFor(() -> AppHost.texts(main).contains("综合门户")
                && AppHost.texts(main).contains("季度经营分析会"), WAIT);
    }

    @Test
    public void aLoginKeepsTheOrganisationChosenLastOnlyWhileTheUserIsStillInIt() {
        // The stored 8002 is kept while the list contains it. With 8002 absent, loginOrgId gives
        // 8001, the first id listed.
        CacheManager2.getInstance().putLong("latest_normal_org_id", 8002L);
        assertEquals(8002L, LoginBaseActivity.loginOrgId(Arrays.asList(8001L, 8002L)));
        assertEquals(8001L, LoginBaseActivity.loginOrgId(Arrays.asList(8001L, 8003L)));
    }

    @Test
    public void anAccountWithoutAPasswordSetsItsFirstOneWithTheSmsCodeThenIsLoggedIn() {
        login(loginScreen(), "13800000003", "Zm@123456");
        // For this account the login answer is a dialog. Confirming it opens SettingPswActivity
        // with the old-password field hidden.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), WAIT);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok_tv).performClick();
        AppHost.idle();

        Activity set = AppHost.awaitScreen(SettingPswActivity.class, WAIT);
        assertFalse(set.findViewById(R.id.psw_old).isShown());
        click(set, R.id.psw_send_code);
        AppHost.waitFor(() -> AppHost.aaceServer().issuedCode("13800000003") != null, WAIT);
        type(set, R.id.psw_code, AppHost.aaceServer().issuedCode("13800000003"));
        type(set, R.id.psw_new, "Zm@123456");
        type(set, R.id.psw_confirm, "Zm@123456");
        click(set, R.id.psw_submit);

        // Saving the first password also logs the user in: uid 10003, with 8002 current.
        AppHost.awaitScreen(MainActivity.class, WAIT);
        assertEquals("10003", AccountManager.getInstance().getUid());
        assertEquals(8002L, AccountManager.getInstance().getCurrentOrgId());
    }

    @Test
    public void emptyPhoneCannotSubmitAndAWrongPasswordShowsTheServersAnswer() {
        LoginActivity screen = loginScreen();
        type(screen, R.id.tvPasswd, "Wf@123456");
        // With only a password typed, submit stays disabled, so an empty phone never reaches the
        // server.
        assertFalse(screen.findViewById(R.id.ib_submit).isEnabled());

        login(screen, "13800000001", "not-the-password");
        // The server's refusal shows as a dialog. AppHost.follow still returns the login screen,
        // and no login is kept.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), WAIT);
        assertTrue(screen == AppHost.follow());
        assertFalse(AccountManager.getInstance().isLogin());
    }

    @Test
    public void aNewPhoneRegistersWithTheIssuedCodeThenLogsIn() {
        String phone = newPhone();
        LoginActivity screen = loginScreen();
        click(screen, R.id.remember_privacy);
        click(screen, R.id.tv_new_user);
        Activity input = AppHost.awaitScreen(InputPhoneActivity.class, WAIT);
        type(input, R.id.input_phone_number, phone);
        click(input, R.id.input_phone_next);

        RegisterActivity register = AppHost.awaitScreen(RegisterActivity.class, WAIT);
        // Asserted non-null at once, because the code was requested when next was tapped on the
        // phone screen.
        String code = AppHost.aaceServer().issuedCode(phone);
        assertNotNull(code);
        type(register, R.id.register_checkcode, code);
        type(register, R.id.register_username, "孙悦");
        type(register, R.id.register_passwod_1, "Xt@123456");
        type(register, R.id.register_passwod_2, "Xt@123456");
        // next_step is checked for being enabled only after the code, the name and two matching
        // passwords are filled in.
        assertTrue(register.findViewById(R.id.next_step).isEnabled());
        click(register, R.id.next_step);

        AppHost.awaitScreen(MainActivity.class, WAIT);
        assertEquals(phone, AccountManager.getInstance().getMobile());
        assertEquals("孙悦", AppHost.aaceServer().data().userByMobile(phone).name);
        assertEquals("孙悦", AccountManager.getInstance().getUserName());
    }

    @Test
    public void aDeviceThatIsNotAGuardDeviceIsCheckedByCodeThenListedAndDeleted() {
        login(loginScreen(), "13800000002", "Lq@123456");
        // Uid 10002's device is not among its guard devices, so an attention screen comes before
        // the main screen, followed by a code check.
        Activity attention = AppHost.awaitScreen(AttentionGuardDevicesActivity.class, WAIT);
        click(attention, R.id.guard_attention_next);

        GuardDevicesCheckCodeActivity check = AppHost.awaitScreen(GuardDevicesCheckCodeActivity.class, WAIT);
        // Typing the issued code is enough; no submit is clicked before the main screen is
        // awaited.
        type(check, R.id.register_checkcode, AppHost.aaceServer().issuedCode("13800000002"));
        AppHost.awaitScreen(MainActivity.class, WAIT);
        assertEquals("10002", AccountManager.getInstance().getUid());

        Activity devices = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), GuardDevicesActivity.class));
        ListView list = devices.findViewById(R.id.device_list_view);
        AppHost.waitFor(() -> list.getAdapter().getCount() == 4, WAIT); // header + 2 devices + footer
        // The count is captured so that exactly one row fewer is expected after the delete.
        // Position 1 is the first device after the header.
        int before = list.getAdapter().getCount();
        // getView builds a fresh row for position 1, and its delete button is clicked directly,
        // without the list laying the row out.
        list.getAdapter().getView(1, null, list).findViewById(R.id.guard_device_delete).performClick();
        AppHost.waitFor(() -> list.getAdapter().getCount() == before - 1, WAIT);
    }

    @Test
    public void migrationAndAForcedLogoutReturnToTheLoginScreen() {
        // A user of this run, registered at the service, logs in on the screen.
        String phone = newPhone();
        // The account is created through BAASLoginClient directly, so only the login itself goes
        // through the screens.
        register(phone, "Mg@123456");
        login(loginScreen(), phone, "Mg@123456");
        AppHost.awaitScreen(MainActivity.class, WAIT);
        String uid = AccountManager.getInstance().getUid();

        // The server ends the session: the login screen replaces the app's screens.
        for (Session session : AppHost.aaceServer().sessions()) {
            // userId is a long, so it is compared as decimal text with the string uid. Each
            // matching session gets the push.
            if (String.valueOf(session.userId()).equals(uid)) {
                pushForceDisconnect(session);
            }
        }
        // The login screen must replace the main screen, with AccountManager no longer logged in.
        LoginActivity again = AppHost.awaitScreen(LoginActivity.class, WAIT);
        assertFalse(AccountManager.getInstance().isLogin());

        // The new number belongs to another account, so changing to it is refused with the
        // migration offered: its code confirmed, the data moves and the user is logged out.
        login(again, phone, "Mg@123456");
        AppHost.awaitScreen(MainActivity.class, WAIT);
        String moved = newPhone();
        // Registering the second number first means it already belongs to another account when the
        // change is asked for.
        register(moved, "Mv@123456");
        // sendAuthCode must return 0 for the second number. replaceMobile with the issued code is
        // then expected to return 5, after which the migration screen is launched directly with
        // both numbers.
        assertEquals(0, EntSrvClient.get().sendAuthCode(moved, 1, 0, new EntAdminResult()));
        assertEquals(5, EntSrvClient.get().replaceMobile(moved, phone, AppHost.aaceServer().issuedCode(moved), new EntAdminResult()));
        Intent migrate = new Intent(RuntimeEnvironment.getApplication(), DataTranslateActivity.class)
                .putExtra("tips", "迁移到新号码").putExtra("oldPhone", phone).putExtra("newPhone", moved);
        Activity translate = AppHost.launch(migrate);
        click(translate, R.id.save_btn);
        AppHost.awaitScreen(LoginActivity.class, WAIT);
        assertFalse(AccountManager.getInstance().isLogin());
        assertEquals(uid, String.valueOf(AppHost.aaceServer().data().userByMobile(moved).uid));
    }

    @Test
    public void theMainScreensDrawerSwitchesToAnotherOrganisationAndItsPortal() {
        // Seeds 10001 with two named organisations and 8001 current, so the launcher goes straight
        // to the main screen without a login.
        AppHost.seedSession(true, "10001", "13800000001");
        List<OrganizationVo> orgs = new ArrayList<>();
        for (String[] org : new String[][]{{"8001", "总部"}, {"8002", "华东分公司"}}) {
            OrganizationVo vo = new OrganizationVo();
            vo.id = Long.parseLong(org[0]);
            vo.name = org[1];
            orgs.add(vo);
        }
        AccountManager.getInstance().setOrganizations(orgs);
        AccountManager.getInstance().setCurrentOrgId(8001L);
        MainActivity main = (MainActivity) AppHost.launch(AppHost.launcherIntent());
        AppHost.waitFor(() -> AppHost.texts(main).contains("季度经营分析会"), WAIT);

        // the portal drawer, headed by the organisation, opens from the home title
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("tab_home");
        // switch_layout sits in the home fragment's view, which is why the View overload of click
        // is used.
        click(home.getView(), R.id.switch_layout);
        TextView title = main.findViewById(R.id.drawer_title);
        assertEquals("总部", title.getText().toString());
        // Tapping the drawer title opens SelectOrgActivity. Row 1 is 8002, and the switch is in
        // AccountManager by the time the result is set.
        title.performClick();
        AppHost.idle();
        Activity select = AppHost.awaitScreen(SelectOrgActivity.class, WAIT);
        shadowOf((ListView) select.findViewById(R.id.select_list)).performItemClick(1);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals(8002L, AccountManager.getInstance().getCurrentOrgId());

        AppHost.awaitScreen(MainActivity.class, WAIT);
        // The portal reloads for 8002: its own title and notice appear, the 8001 meeting is gone,
        // and the same title view now shows the new name.
        AppHost.waitFor(() -> AppHost.texts(main).contains("分公司门户")
                && AppHost.texts(main).contains("分公司月度例会通知"), WAIT);
        assertFalse(AppHost.texts(main).contains("季度经营分析会"));
        assertEquals("华东分公司", title.getText().toString());
    }

    @Test
    public void aTokenTheServerRejectsLogsOutAtTheDailyCheck() {
        AppHost.seedSession(true, "10001", "13800000001");
        AccountManager.getInstance().setSsoToken("sso-not-issued");
        AppHost.launch(AppHost.launcherIntent());
        AppHost.awaitScreen(LoginActivity.class, WAIT);
        assertFalse(AccountManager.getInstance().isLogin());
    }

    /** An account registered at the service (its code from the stand-in). */
    private static void register(String phone, String password) {
        LoginResultHolder message = new LoginResultHolder();
        assertEquals(0, BAASLoginClient.get().getCheckCode(phone, "2.0.0", new LoginResultHolder(), message));
        assertEquals(0, BAASLoginClient.get().register(phone, password, AppHost.aaceServer().issuedCode(phone), "2.0.0", message));
    }

    private static void pushForceDisconnect(Session session) {
        // Sized for the two single bytes plus the encoded int. The writes fill it in order: a
        // leading byte 1, the TYPE_INT tag, then the int 1.
        byte[] body = new byte[1 + 1 + ByteWriter.intSize(1)];
        ByteWriter w = new ByteWriter();
        w.setBuffer(body);
        w.writeByte((byte) 1);
        w.writeByte(ByteWriter.TYPE_INT);
        w.writeInt(1);
        try {
            // Sent as the IMSC forceDisconnect push. An IOException becomes an AssertionError, so
            // the test fails at the push.
            session.push("IMSC", "forceDisconnect", body);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
