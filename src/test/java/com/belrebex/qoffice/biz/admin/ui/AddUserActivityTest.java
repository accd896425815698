/*
 * Drives the add-member flow end to end under Robolectric. Each test signs in as user 10001, goes
 * online, opens the main screen as if just after login, and waits until the contacts cache holds
 * uid 10006. openDepartment and openForm then walk the UI to AddUserActivity, and fillAndSubmit
 * types a name and phone and taps submit. The tests read the outcome from toasts, dialogs and
 * ContactsCache. clickText and collect walk a window's view tree recursively, so they find a label
 * wherever it sits. The activity kept in main is the parent every screen is started from.
 */
package com.belrebex.qoffice.biz.admin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.qoffice.AppHost;
import com.belrebex.qoffice.HostApplication;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactsCache;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivity;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.chinamobile.baas.zhengqibangong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Adding a member (AddUserActivity, opened by an admin from a department of the org structure):
 * the new member is saved on the server and, after the contacts sync it sets off, listed in the
 * department; a phone already in the department is reported; a person in another department is
 * moved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class AddUserActivityTest {

    /**
     * Upper bound in milliseconds for waits that depend on a contacts sync; plain screen changes
     * wait 5000 instead.
     */
    private static final long WAIT = 20000;

    private Activity main;

    @Before
    public void loggedInAndSynced() {
        AppHost.startStandIns();
        AppHost.seedSession(true, "10001", "13800000001");
        AppHost.goOnline();
        // Launching with EXTRA_FROM_LOGIN is the path that sets off the contacts sync, and the
        // wait below depends on it.
        main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_FROM_LOGIN, true));
        // Waiting for uid 10006 makes every test start from a filled cache, so department screens
        // have members to list.
        AppHost.waitFor(() -> ContactsCache.getInstance().getUsers().stream().anyMatch(u -> u.uid == 10006), WAIT);
    }

    /** The department screen of 研发中心 (org 8001, department 2), with its admin button shown. */
    private OrgStructActivity openDepartment() {
        OrgStructActivity.start(main, 8001, 2, "研发中心");
        OrgStructActivity dept = AppHost.awaitScreen(OrgStructActivity.class, 5000);
        // Waits until 添加成员 is among the screen's texts, so openForm's click has a view to hit.
        AppHost.waitFor(() -> AppHost.texts(dept).contains("添加成员"), 5000);
        return dept;
    }

    private static AddUserActivity openForm(OrgStructActivity dept) {
        // clickText returns false when no shown view carries the label, so a missing button fails
        // here at once rather than at the screen wait.
        assertTrue(clickText(dept.getWindow().getDecorView(), "添加成员"));
        AddUserActivity form = AppHost.awaitScreen(AddUserActivity.class, 5000);
        // the department's next work number comes from the server
        AppHost.waitFor(() -> ((EditText) form.findViewById(R.id.et_sequence)).getText().toString().matches("[1-9][0-9]*"), 5000);
        return form;
    }

    private static void fillAndSubmit(AddUserActivity form, String name, String phone) {
        ((EditText) form.findViewById(R.id.name_et)).setText(name);
        ((EditText) form.findViewById(R.id.phone_et)).setText(phone);
        click(form.findViewById(R.id.bt_submit));
    }

    /** A tap as the user makes it: the form's buttons ignore a second tap until the screen has run on. */
    private static void click(View view) {
        // Draining queued work before each tap lets the screen finish what it started, so the tap
        // lands outside the form's repeat-tap guard.
        AppHost.idle();
        assertTrue(view.performClick());
    }

    private static boolean clickText(View view, String text) {
        // Depth-first search. A matching TextView that is shown takes the click, and its
        // performClick result is returned. Hidden copies of the label are skipped.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Stops at the first subtree whose click succeeded. A match whose performClick
                // returns false lets the search go on to later siblings.
                if (clickText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Linear scan of the in-memory cache for the first user matching org, department and mobile.
     * It returns null when none matches, which the move test relies on to see the old membership
     * gone.
     */
    private static UserVo member(long orgId, long deptId, String mobile) {
        for (UserVo user : ContactsCache.getInstance().getUsers()) {
            if (user.orgId == orgId && user.departmentId == deptId && mobile.equals(user.mobile)) {
                return user;
            }
        }
        return null;
    }

    @Test
    public void anAdminAddsAMemberAndTheDepartmentListsThem() {
        OrgStructActivity dept = openDepartment();
        // Precondition: the name is not listed yet, so the later wait proves the new member
        // arrived through the sync.
        assertFalse(AppHost.texts(dept).contains("周婷"));
        AddUserActivity form = openForm(dept);
        // Opens the permission screen and confirms it with 确定; the test then returns to the same
        // form instance it already holds.
        click(form.findViewById(R.id.ll_permission));
        PermissionSettingActivity permissions = AppHost.awaitScreen(PermissionSettingActivity.class, 5000);
        assertTrue(clickText(permissions.getWindow().getDecorView(), "确定"));
        AppHost.awaitScreen(AddUserActivity.class, 5000);

        fillAndSubmit(form, "周婷", "13800000009");
        // The form finishes on success, and only after that is the latest toast compared with the
        // success string.
        AppHost.waitFor(form::isFinishing, 5000);
        assertEquals(form.getString(R.string.admin_add_user_success), ShadowToast.getTextOfLatestToast());

        // Uses WAIT because the listing appears only after the sync that the save sets off.
        AppHost.waitFor(() -> AppHost.texts(dept).contains("周婷"), WAIT);
        UserVo added = member(8001, 2, "13800000009");
        assertNotNull(added);
        assertEquals("周婷", added.name);
        // The existing member 李强 must still be listed next to the new one.
        assertTrue(AppHost.texts(dept).contains("李强"));
    }

    @Test
    public void aPhoneAlreadyInTheDepartmentIsReportedAndNothingIsAdded() {
        AddUserActivity form = openForm(openDepartment());

        fillAndSubmit(form, "李强", "13800000002");
        // The expected message is formatted with "研发中心;", so the trailing semicolon is part of the
        // text being matched.
        awaitDialogWith(form.getString(R.string.admin_dept_exists, "研发中心;"));
        // Giving the form 500 ms to finish makes the next assertion meaningful.
        AppHost.settle(500);
        assertFalse(form.isFinishing());
        assertFalse(form.getString(R.string.admin_add_user_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFormWithoutANameOrWithABadPhoneIsNotSent() {
        AddUserActivity form = openForm(openDepartment());

        fillAndSubmit(form, "", "13800000010");
        // Each bad field is reported by its own toast. The second submit goes to the same form
        // because the first did not close it.
        assertEquals(form.getString(R.string.admin_alert_name_empty), ShadowToast.getTextOfLatestToast());
        // "138-0000" contains a dash and has too few digits.
        fillAndSubmit(form, "吴昊", "138-0000");
        assertEquals(form.getString(R.string.admin_alert_phone_unvalid), ShadowToast.getTextOfLatestToast());
        AppHost.settle(300);
        assertFalse(form.isFinishing());
    }

    @Test
    public void aPersonInAnotherDepartmentIsMovedIntoThisOne() {
        OrgStructActivity dept = openDepartment();
        AddUserActivity form = openForm(dept);

        // 孙悦 is in 移动开发组 (21); 王芳 is the org's creator (role 0), so she may move or copy
        fillAndSubmit(form, "孙悦", "13800000006");
        // Here the message carries the other department's name, with no semicolon after it.
        Dialog dialog = awaitDialogWith(form.getString(R.string.admin_dept_exists, "移动开发组"));
        // Choosing the dialog's move option rather than any other.
        assertTrue(clickText(dialog.getWindow().getDecorView(), form.getString(R.string.admin_add_move_dept)));
        AppHost.waitFor(form::isFinishing, 5000);
        assertEquals(form.getString(R.string.admin_move_user_success), ShadowToast.getTextOfLatestToast());

        AppHost.waitFor(() -> AppHost.texts(dept).contains("孙悦"), WAIT);
        // Waits for the old membership in department 21 to leave the cache, not only for the new
        // one to appear.
        AppHost.waitFor(() -> member(8001, 21, "13800000006") == null, WAIT);
        assertNotNull(member(8001, 2, "13800000006"));
    }

    /** The dialog in front once it shows message (the progress dialog comes before it). */
    private static Dialog awaitDialogWith(String message) {
        // A progress dialog can be the latest one before this dialog shows, so the text is checked
        // as well as isShowing.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog()).contains(message), 5000);
        return ShadowDialog.getLatestDialog();
    }

    private static java.util.List<String> texts(Dialog dialog) {
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(dialog.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, java.util.List<String> out) {
        // Only shown TextViews are collected, so hidden labels cannot satisfy awaitDialogWith.
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
