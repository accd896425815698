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
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.common.AppContext;
import com.chinamobile.baas.zhengqibangong.R;

import java.util.List;

/**
 * An admin's edit form for an org member: name, title and mail address, filled in from the
 * member's local record. Saving needs the enterprise admin service (EntSrv), whose client is not
 * in the app yet, so a save reports that the service is not available.
 */
public class EditUserActivity extends AppBaseActivity {

    private EditText nameEdit;
    private EditText titleEdit;
    private EditText mailEdit;

    public static void start(Context context, long orgId, String uid) {
        Intent intent = new Intent(context, EditUserActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long orgId = getIntent().getLongExtra("orgId", 0L);
        String uid = getIntent().getStringExtra("uid");

        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        nameEdit = addField(form, "姓名");
        titleEdit = addField(form, getString(R.string.department_title));
        mailEdit = addField(form, getString(R.string.email));
        mailEdit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        Button save = new Button(this);
        save.setText(R.string.confirm);
        save.setOnClickListener(v -> save());
        form.addView(save);
        setContentView(form);

        if (uid != null && android.text.TextUtils.isDigitsOnly(uid) && !uid.isEmpty()) {
            List<UserVo> users = AppContext.getInstance().getContactManager().getUsersInOrg(orgId, Long.parseLong(uid));
            if (!users.isEmpty()) {
                UserVo user = users.get(0);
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
        ErrorHandler.handle(new AceException(AceException.CODE_UNKNOWN, "service entsrv not available"),
                (code, msg) -> toast(msg));
    }
}
