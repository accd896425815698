/*
 * Edits an org member's name, title and mail address. onCreate builds the form in code and looks
 * the member up in the local contacts by the "orgId" and "uid" extras, filling the fields from the
 * first match. save() builds one ClientUser that copies every other field from that local record
 * and takes the three edited fields from the form. It sends the record through
 * ContactsAdminService.saveUsers on the io scheduler and handles the result on the main thread.
 * Success posts EventOnUpdateDeptment, shows a toast and closes the screen, while failure only
 * toasts the error message.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.ErrorHandler;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.core.eventbus.EventOnUpdateDeptment;
import com.belrebex.protocol.entsrv.ClientUser;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.common.AppContext;
import com.belrebex.qoffice.contacts.admin.ContactsAdminService;
import com.chinamobile.baas.zhengqibangong.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * An admin's edit form for an org member: name, title and mail address, filled in from the
 * member's local record. Saving changes that record through the enterprise admin service (EntSrv
 * saveUser, as adding a member does); success posts EventOnUpdateDeptment so department lists
 * reload, and closes the form.
 */
public class EditUserActivity extends AppBaseActivity {

    private EditText nameEdit;
    private EditText titleEdit;
    private EditText mailEdit;
    private UserVo user;

    public static void start(Context context, long orgId, String uid) {
        Intent intent = new Intent(context, EditUserActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, org 0 is used for the lookup.
        long orgId = getIntent().getLongExtra("orgId", 0L);
        String uid = getIntent().getStringExtra("uid");

        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        nameEdit = addField(form, "姓名");
        titleEdit = addField(form, getString(R.string.department_title));
        mailEdit = addField(form, getString(R.string.email));
        mailEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        Button save = new Button(this);
        save.setText(R.string.confirm);
        save.setOnClickListener(v -> save());
        form.addView(save);
        setContentView(form);

        // TextUtils.isDigitsOnly returns true for an empty string, so the isEmpty check is needed
        // before Long.parseLong. A uid that fails these checks leaves user null.
        if (uid != null && android.text.TextUtils.isDigitsOnly(uid) && !uid.isEmpty()) {
            List<UserVo> users = AppContext.getInstance().getContactManager().getUsersInOrg(orgId, Long.parseLong(uid));
            // With no match, the fields stay blank and user stays null, so save() refuses.
            if (!users.isEmpty()) {
                // Only the first match is edited, even if the lookup returns more than one.
                user = users.get(0);
                nameEdit.setText(user.name);
                titleEdit.setText(user.title);
                mailEdit.setText(user.email);
            }
        }
    }

    private EditText addField(LinearLayout form, String hint) {
        EditText edit = new EditText(this);
        edit.setHint(hint);
        form.addView(edit);
        return edit;
    }

    private void save() {
        // Saving without a loaded member shows a "member does not exist" message through
        // ErrorHandler and sends nothing.
        if (user == null) {
            ErrorHandler.handle(new AceException(AceException.CODE_UNKNOWN, "该成员不存在"),
                    (code, msg) -> toast(msg));
            return;
        }
        ClientUser record = new ClientUser();
        // The local uid is numeric, and the service record takes it as a String.
        record.setUid(String.valueOf(user.uid));
        record.setOrgId(user.orgId);
        // The department id and the old department id both get the member's current department id.
        record.setDeptId(user.departmentId);
        record.setOldDeptId(user.departmentId);
        record.setDeptName(user.departName);
        // Only name, title and email come from the form; the other fields are copied from the
        // local record so they are sent unchanged.
        record.setUserName(nameEdit.getText().toString().trim());
        record.setMobile(user.mobile);
        record.setTitle(titleEdit.getText().toString().trim());
        record.setEmail(mailEdit.getText().toString().trim());
        record.setSequence(user.sequence);
        record.setWorkPhone(user.workPhone);
        record.setShortNum(user.shortNum);
        record.setVirtualCellPhone(user.virtualCellPhone);
        record.setVirtualCode(user.virtualCode);
        // saveUsers takes a list, so the single record is wrapped in one.
        ArrayList<ClientUser> records = new ArrayList<>();
        records.add(record);
        ContactsAdminService.getInstance().saveUsers(records)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The event is posted before finish(), so department lists reload with the
                    // saved values.
                    EventBus.getDefault().post(new EventOnUpdateDeptment());
                    toast("保存成功");
                    finish();
                }, throwable -> ErrorHandler.handle(throwable, (code, msg) -> toast(msg)));
    }
}
