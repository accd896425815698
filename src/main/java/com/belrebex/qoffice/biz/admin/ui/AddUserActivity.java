/*
 * Collects a new member's name, mobile number, optional virtual numbers and one or more department
 * rows, validates them, and submits them through AddUserModel. save builds one ClientUser per
 * department row that has a department chosen. checkPhoneThenAdd then looks up existing user keys
 * for that mobile number in the organization and chooses between refusing, showing a move-or-copy
 * or copy dialog, or adding directly. Department pickers return through onActivityResult. There,
 * pendingItemView and currentDeptTv, set just before a picker opens, decide which row receives the
 * chosen department and its suggested sequence number. A successful add or move posts
 * EventOnUpdateDeptment and closes the screen.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.utils.RegexUtils;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.analytics.event.TrackEventId;
import com.belrebex.base.analytics.tracker.AnalyticsTracker;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.core.eventbus.EventOnUpdateDeptment;
import com.belrebex.protocol.entsrv.ClientUser;
import com.belrebex.protocol.entsrv.ClientUserKey;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.main.select.DeptSelector;
import com.belrebex.qoffice.common.AppContext;
import com.belrebex.qoffice.contacts.admin.AddUserModel;

import de.greenrobot.event.EventBus;

import com.belrebex.base.core.ErrorHandler;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 添加新的用户
 */
public class AddUserActivity extends AppBaseActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.name_et)
    EditText nameEt;

    @BindView(R.id.phone_et)
    EditText phoneEt;

    @BindView(R.id.select_dept_tv)
    TextView deptTv;

    @BindView(R.id.ll_container)
    LinearLayout llContainer;

    /**
     * Sequence field of the main department row; loadSequence fills it whenever pendingItemView is
     * null.
     */
    @BindView(R.id.et_sequence)
    EditText mEtSequence;

    /**
     * Shared by every department row: save copies this field and etVirtualNumber into each
     * ClientUser it builds.
     */
    @BindView(R.id.et_short_number)
    EditText etShortNumber;
    @BindView(R.id.et_virtual_number)
    EditText etVirtualNumber;

    /**
     * Organization from the launching intent; onCreate finishes at once when it is 0, and every
     * model call passes it.
     */
    private long orgId;
    /**
     * Starts as the launch department; picker results 10001 and 10003 both overwrite it with the
     * latest choice.
     */
    private long deptId;
    private String deptName;

    /**
     * Label of the extra row whose picker was opened last; result 10003 writes the chosen name and
     * id tag into it.
     */
    private TextView currentDeptTv;
    /**
     * Row whose picker was opened last, or null after the main department picker was opened;
     * loadSequence uses it to choose which sequence field to fill.
     */
    private View pendingItemView;
    private UserVo selectedUser = null;
    private BranchVo selectedBranch = null;
    private AddUserModel addUserModel;
    /**
     * Login permission and privilege are copied into every ClientUser; they stay true and null
     * until the permission screen returns result 10002.
     */
    private boolean loginable = true;
    private String privilege;
    /**
     * Latest confirm dialog; the confirm listeners dismiss it through this field, so each show
     * method assigns it before its listener can run.
     */
    private ConfirmDialog dialog;
    @BindView(R.id.number_layout)
    View numberLayout;

    /**
     * Submits all rows in one call, with the work on the io scheduler and the result delivered on
     * the main thread. On failure ErrorHandler supplies the message shown as a toast, and the
     * screen stays open so the user can submit again.
     */
    private void addUsers(ArrayList<ClientUser> users) {
        showLoading();
        addUserModel.addUsers(users).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Pair<String, ArrayList<ClientUser>>>() {
            @Override
            public void accept(Pair<String, ArrayList<ClientUser>> s) throws Exception {
                // Posted before closing so that department lists listening on the EventBus can
                // reload.
                EventBus.getDefault().post(new EventOnUpdateDeptment());
                hideLoading();
                toast(R.string.admin_add_user_success);
                finish();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hideLoading();
                ErrorHandler.handle(throwable, (code, error) -> toast(error));
            }
        });
    }

    /**
     * Returns the names of selected rows whose department id matches a key's department id, each
     * followed by a semicolon. It returns an empty string when either list is empty or nothing
     * matches. For example, rows for dept 1 (Sales) and dept 2 (HR) with a key in dept 2 give
     * "HR;".
     */
    private String buildDeptNames(ArrayList<ClientUser> clientUsers, ArrayList<ClientUserKey> keys) {
        boolean isSame = CollectionUtils.isNotEmpty(clientUsers) && CollectionUtils.isNotEmpty(keys);
        String deptNames = "";
        if (isSame) {
            for (ClientUser user : clientUsers) {
                for (ClientUserKey key : keys) {
                    if (user.getDeptId() == key.getDeptId()) {
                        deptNames += user.getDeptName() + ";";
                    }
                }
            }

        }
        return deptNames;
    }

    /**
     * Looks up existing user keys for the mobile number before adding. No keys means a direct add.
     * A key in one of the chosen departments shows the exists dialog and stops. Otherwise the role
     * list from getUserRoles(orgId) decides between the move-or-copy dialog, the copy dialog and a
     * direct add.
     */
    private void checkPhoneThenAdd(String phone, final ArrayList<ClientUser> users) {
        showProgressDialog();
        addUserModel.findUserKeys(orgId, phone).compose(RxSchedulers.applySchedulers()).subscribeWith(new DisposableObserver<Pair<String, ArrayList<ClientUserKey>>>() {
            @Override
            public void onNext(Pair<String, ArrayList<ClientUserKey>> stringArrayListPair) {
                hideProgressDialog();
                // pair.second holds the keys, and pair.first is the department text shown in the
                // move and copy dialogs.
                if (stringArrayListPair != null && CollectionUtils.isNotEmpty(stringArrayListPair.second)) {
                    ArrayList<ClientUserKey> keys = stringArrayListPair.second;
                    String deptNames = buildDeptNames(users, keys);
                    if (!TextUtils.isEmpty(deptNames)) {
                        showDeptExistsDialog(deptNames);
                    } else {
                        AppContext.getInstance().getAdminManager().getUserRoles(orgId).compose(RxSchedulers.applySchedulers()).subscribe(roles -> {
                            // Role values 0 or 5 offer moving the existing user. Without them only
                            // copying is offered, and only when pair.first has text.
                            if (CollectionUtils.isNotEmpty(roles) && (roles.contains(0) || roles.contains(5))) {
                                showMoveDeptDialog(stringArrayListPair.first, users, stringArrayListPair.second);
                            } else {
                                if (!TextUtils.isEmpty(stringArrayListPair.first)) {
                                    showCopyDeptDialog(stringArrayListPair.first, users);
                                } else {
                                    addUsers(users);
                                }
                            }
                        });
                    }
                } else {
                    // A null result or an empty key list leaves nothing to reconcile, so the rows
                    // are added as they are.
                    addUsers(users);
                }

            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                ErrorHandler.handle(e, (code, error) -> toast(error));
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Accepts digits with any number of dashes: "010-1234567" becomes "0101234567" and passes. A
     * value of only dashes becomes empty, which isDigitsOnly also accepts.
     */
    private boolean isValidFixedNumber(String fixedNumber) {
        return TextUtils.isDigitsOnly(fixedNumber.replace("-", ""));
    }

    /**
     * Adds the rows first and requests the move only after that call emits, so a failed add skips
     * the move and reaches the error toast.
     */
    private void moveUsers(ArrayList<ClientUser> users, ArrayList<ClientUserKey> userKeys) {
        showLoading();
        addUserModel.addUsers(users).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).flatMap(new Function<Pair<String, ArrayList<ClientUser>>, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Pair<String, ArrayList<ClientUser>> stringArrayListPair) throws Exception {
                // All key department ids go into one list, while uid and userKey end up holding
                // the values of the last key in the list.
                ArrayList<Long> deptIds = new ArrayList<>();
                long userKey = 0;
                String uid = "";
                for (ClientUserKey userKey1 : userKeys) {
                    uid = userKey1.getUid();
                    userKey = userKey1.getUserKey();
                    deptIds.add(userKey1.getDeptId());
                }
                return addUserModel.moveUser(uid, userKey, orgId, deptIds);
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object s) throws Exception {
                EventBus.getDefault().post(new EventOnUpdateDeptment());
                hideLoading();
                toast(R.string.admin_move_user_success);
                finish();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hideLoading();
                ErrorHandler.handle(throwable, (code, error) -> toast(error));
            }
        });
    }

    /**
     * Fills the sequence field of the row whose department picker was last opened. If the main
     * picker was opened last, it fills the main sequence field.
     */
    private void loadSequence(long deptId) {
        if (pendingItemView != null) {
            addUserModel.getSequence(orgId, deptId).compose(RxSchedulers.applySchedulers()).subscribe(number -> ((EditText) pendingItemView.findViewById(R.id.et_sequence)).setText(String.valueOf(number)));
        } else {
            addUserModel.getSequence(orgId, deptId).compose(RxSchedulers.applySchedulers()).subscribe(number -> mEtSequence.setText(String.valueOf(number)));
        }
    }

    /**
     * Launch entry point. orgId must be non-zero or onCreate closes the screen; deptId and
     * deptName preset the main department row.
     */
    public static void start(Context context, long orgId, long deptId, String deptName) {
        Intent intent = new Intent(context, AddUserActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("deptId", deptId);
        intent.putExtra("deptName", deptName);
        context.startActivity(intent);
    }

    /**
     * Validates the shared name and phone, then builds one ClientUser per llContainer child that
     * has a department chosen. Any invalid field stops the whole save with a toast, and nothing is
     * sent.
     */
    private void save() {
        String name = nameEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            toast(R.string.admin_alert_name_empty);
            return;
        }
        String phone = phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            toast(R.string.admin_alert_phone_empty);
            return;
        }
        // Digits only and at most 11 characters: "13800000000" passes, while "+8613800000000"
        // fails on the plus sign.
        if (!TextUtils.isDigitsOnly(phone) || phone.length() > 11) {
            toast(R.string.admin_alert_phone_unvalid);
            return;
        }
        int childCount = llContainer.getChildCount();
        final ArrayList<ClientUser> users = new ArrayList<>();
        ArrayList<Long> deptIds = new ArrayList<>();
        // The loop expects each child to contain select_dept_tv, title_et, et_sequence, et_mail,
        // et_fix_phone and et_branch_phone.
        for (int i = 0; i < childCount; i++) {
            View itemView = llContainer.getChildAt(i);
            String deptNameStr = ((TextView) itemView.findViewById(R.id.select_dept_tv)).getText().toString().trim();
            // Rows showing no text or the must-select hint are skipped before their tag is read,
            // so the tag is read only for labels that were set together with an id.
            if (TextUtils.isEmpty(deptNameStr) || deptNameStr.equals(getString(R.string.admin_must_select))) {
                continue;
            }
            ClientUser user = new ClientUser();
            user.setUserName(name);
            user.setMobile(phone);
            user.setVirtualCellPhone(etShortNumber.getText().toString().trim());
            user.setVirtualCode(etVirtualNumber.getText().toString().trim());
            long userDeptId = (long) ((TextView) itemView.findViewById(R.id.select_dept_tv)).getTag();
            // Two rows naming the same department abort the save; for example, ids 42 and 42 trip
            // this check on the second row.
            if (deptIds.contains(userDeptId)) {
                toast(R.string.admin_dept_already_exist);
                return;
            } else {
                deptIds.add(userDeptId);
            }
            user.setDeptId(userDeptId);
            user.setDeptName(deptNameStr);
            user.setOldDeptId(user.getDeptId());
            user.setTitle(((EditText) itemView.findViewById(R.id.title_et)).getText().toString().trim());
            user.setOrgId(orgId);
            String sequence = ((EditText) itemView.findViewById(R.id.et_sequence)).getText().toString().trim();
            // Non-digit input is dropped, and an empty sequence is sent as 0.
            if (!TextUtils.isDigitsOnly(sequence)) {
                sequence = "";
            }
            user.setSequence(TextUtils.isEmpty(sequence) ? 0 : Integer.valueOf(sequence));

            //邮箱
            String email = ((EditText) itemView.findViewById(R.id.et_mail)).getText().toString().trim();

            //办公电话
            String workFix = ((EditText) itemView.findViewById(R.id.et_fix_phone)).getText().toString().trim();
            //分机号
            String shortNumber = ((EditText) itemView.findViewById(R.id.et_branch_phone)).getText().toString().trim();

            // Office and extension numbers are optional; only non-empty ones are checked.
            if (!TextUtils.isEmpty(workFix) && !isValidFixedNumber(workFix)) {
                toast(R.string.admin_alert_fix_phone_unvalid);
                return;
            }

            if (!TextUtils.isEmpty(shortNumber) && !isValidFixedNumber(shortNumber)) {
                toast(R.string.admin_alert_branch_num_unvalid);
                return;
            }

            String emailRule = "^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";
            if (!TextUtils.isEmpty(email) && !RegexUtils.matches(emailRule, email)) {
                toast(R.string.admin_alert_mail_unvalid);
                return;
            }

            user.setEmail(email);
            user.setWorkPhone(workFix);
            user.setShortNum(shortNumber);
            user.setPrivilege(privilege);
            user.setIsallowlogin(loginable);
            users.add(user);
        }
        // Every row may have been skipped, so at least one chosen department is required before
        // the server check.
        if (users.size() == 0) {
            toast(R.string.admin_need_select_dept);
            return;
        }
        checkPhoneThenAdd(phone, users);


    }

    /**
     * Appends an extra department row. Opening its picker records the row in currentDeptTv and
     * pendingItemView and uses request code 10003, which onActivityResult routes back to this row.
     * The delete control removes the row from llContainer, so save no longer sees it.
     */
    private void addDeptItem() {
        final LinearLayout itemView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_add_dept, null);
        llContainer.addView(itemView);

        final View deptLayout = itemView.findViewById(R.id.select_dept_layout);

        deptLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                currentDeptTv = deptLayout.findViewById(R.id.select_dept_tv);
                pendingItemView = itemView;
                DeptSelector.selectDept(AddUserActivity.this, orgId, AccountManager.getInstance().getUid(), 10003);
            }
        });

        itemView.findViewById(R.id.ll_delete_dept).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                llContainer.removeView(itemView);

            }
        });
    }

    /**
     * Acknowledge-only notice that is not cancelable: the save stops here and nothing is added.
     */
    public  void showDeptExistsDialog(String deptName) {
        dialog = new ConfirmDialog(this);
        dialog.setConfirmText(getString(R.string.i_know));
        dialog.setNotCancelable();
        dialog.setTitleAndMessage("", getString(R.string.admin_dept_exists, deptName));
        dialog.show();
    }

    /**
     * Confirm adds the rows as copies; cancel leaves the form unchanged.
     */
    public void showCopyDeptDialog(String deptName, ArrayList<ClientUser> users) {
        dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                addUsers(users);
            }
        });
        dialog.setConfirmText(getString(R.string.admin_add_copy_dept));
        dialog.setCancelText(getString(R.string.cancel));
        dialog.setTitleAndMessage("", getString(R.string.admin_dept_exists, deptName));
        dialog.show();
    }

    /**
     * Confirm moves the existing user through moveUsers, and the negative button adds copies
     * through addUsers. The dialog is not cancelable.
     */
    public void showMoveDeptDialog(String deptName, ArrayList<ClientUser> users, ArrayList<ClientUserKey> userKeys) {
        dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                moveUsers(users, userKeys);
            }
        });
        dialog.setNegativeListener(new ConfirmDialog.OnNegativeListener() {
            @Override
            public void onConfirm() {
                addUsers(users);
            }
        });
        dialog.setNotCancelable();
        dialog.setConfirmText(getString(R.string.admin_add_move_dept));
        dialog.setNegativeText(getString(R.string.admin_add_copy_dept));
        dialog.setTitleAndMessage("", getString(R.string.admin_dept_exists, deptName));
        dialog.show();
    }

    /**
     * Results other than RESULT_OK are ignored. Request codes match the launches in onViewClicked
     * and addDeptItem: 10000 is the contact picker, 10001 the main department, 10003 an extra
     * row's department, and 10002 the permission screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        ArrayList<UserVo> userVos;
        switch (requestCode) {
            case 10000:
                userVos = (ArrayList<UserVo>) IntentWrapper.getExtra(data, "userList");
                if (CollectionUtils.isNotEmpty(userVos)) {
                    selectedUser = userVos.get(0);
                    String name = selectedUser.getName();
                    nameEt.setText(name);
                    // Places the cursor after the filled name, or at 0 when the name is empty.
                    nameEt.setSelection(!TextUtils.isEmpty(name) ? name.length() : 0);
                    phoneEt.setText(selectedUser.mobile);
                }
                break;
            case 10001:
                ArrayList<BranchVo> branchVos = (ArrayList<BranchVo>) IntentWrapper.getExtra(data, "userList");
                if (CollectionUtils.isNotEmpty(branchVos)) {
                    selectedBranch = branchVos.get(0);
                    deptId = selectedBranch.departmentId;
                    deptName = selectedBranch.name;
                    deptTv.setText(deptName);
                    // save reads the department id from this tag, so it is set together with the
                    // label.
                    deptTv.setTag(selectedBranch.departmentId);
                    loadSequence(deptId);
                }
                break;
            case 10003:
                ArrayList<BranchVo> moreBranchVos = (ArrayList<BranchVo>) IntentWrapper.getExtra(data, "userList");
                if (CollectionUtils.isNotEmpty(moreBranchVos)) {
                    selectedBranch = moreBranchVos.get(0);
                    deptId = selectedBranch.departmentId;
                    // currentDeptTv was set by the row's click listener just before the picker
                    // opened.
                    currentDeptTv.setText(selectedBranch.name);
                    currentDeptTv.setTag(deptId);
                    loadSequence(deptId);
                }
                break;
            case 10002:
                // Login stays allowed when the extra is absent.
                loginable = data.getBooleanExtra("loginable", true);
                privilege = data.getStringExtra("privilege");
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.back)
    void onBack(View v) {
        onBackPressed();
    }

    /**
     * Every back action, including the on-screen back control, asks for confirmation before
     * discarding the form.
     */
    @Override
    public void onBackPressed() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, () -> finish());
        confirmDialog.setMessage(getString(R.string.admin_add_return_hint));
        confirmDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user);
        ButterKnife.bind(this);
        tvTitle.setText(R.string.admin_add_user);
        orgId = getIntent().getLongExtra("orgId", 0);
        deptId = getIntent().getLongExtra("deptId", 0);
        deptName = getIntent().getStringExtra("deptName");
        // Without an organization id nothing can be loaded or saved, so the screen closes at once.
        if (orgId == 0) {
            finish();
            return;
        }
        // Tags the main row with the launch department so save reads its id the same way as any
        // picked row.
        deptTv.setTag(deptId);
        deptTv.setText(deptName);
        addUserModel = new AddUserModel();
        // Prefills the main sequence field for the launch department.
        addUserModel.getSequence(orgId, deptId).compose(RxSchedulers.applySchedulers()).subscribe(number -> mEtSequence.setText(String.valueOf(number)));
        if (DisplayUtils.isVirtualNumberEnabled()) {
            numberLayout.setVisibility(View.VISIBLE);
        } else {
            numberLayout.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.bt_submit, R.id.ll_add_dept, R.id.select_dept_layout, R.id.ll_permission, R.id.select_phone_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.select_phone_layout:
                AnalyticsTracker.track(TrackEventId.ADMIN_SELECT_CONTACT);
                SelectPersonActivity.startForResult(this, 1024, 1, 0, 63, 10000);
                break;
            case R.id.ll_add_dept:
                AnalyticsTracker.track(TrackEventId.ADMIN_ADD_DEPT);
                addDeptItem();
                break;
            case R.id.select_dept_layout:
                // Clearing pendingItemView makes loadSequence fill the main sequence field for
                // this pick.
                pendingItemView = null;
                DeptSelector.selectDept(this, orgId, AccountManager.getInstance().getUid(), 10001);
                break;
            case R.id.ll_permission:
                AnalyticsTracker.track(TrackEventId.ADMIN_PERMISSION);
                // Passes the current privilege and loginable values so the permission screen
                // starts from them, along with whether the current user is a department admin of
                // this organization.
                PermissionSettingActivity.startForResult(this, 10002, privilege,
                        loginable, AccountManager.getInstance().isDeptAdmin(orgId, AccountManager.getInstance().getUid()));
                break;
            case R.id.bt_submit:
                AnalyticsTracker.track(TrackEventId.ADMIN_SUBMIT_USER);
                save();
                break;
            default:
                break;
        }
    }
}
