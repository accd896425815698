package com.belrebex.qoffice.biz.admin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;

/**
 * A new member's permissions, as the add-member screen asks for them: whether the member may log
 * in, and their privilege: "" an ordinary member, {@link #PRIVILEGE_DEPT_ADMIN} the administrator
 * of the departments they are added to. A department admin (isDeptAdmin) cannot appoint
 * administrators, so that choice is off for them. "确定" returns RESULT_OK with "loginable"
 * (boolean) and "privilege" (String); back returns nothing and changes nothing.
 */
public class PermissionSettingActivity extends AppBaseActivity {

    public static final String PRIVILEGE_DEPT_ADMIN = "1";

    public static void startForResult(Activity activity, int requestCode, String privilege, boolean loginable,
            boolean isDeptAdmin) {
        Intent intent = new Intent(activity, PermissionSettingActivity.class);
        intent.putExtra("privilege", privilege);
        intent.putExtra("loginable", loginable);
        intent.putExtra("isDeptAdmin", isDeptAdmin);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String privilege = getIntent().getStringExtra("privilege");
        boolean loginable = getIntent().getBooleanExtra("loginable", true);
        boolean isDeptAdmin = getIntent().getBooleanExtra("isDeptAdmin", false);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        TextView title = new TextView(this);
        title.setText("权限设置");
        title.setTextSize(18);
        root.addView(title);

        CheckBox loginBox = new CheckBox(this);
        loginBox.setText("允许登录");
        loginBox.setChecked(loginable);
        root.addView(loginBox);

        RadioGroup group = new RadioGroup(this);
        RadioButton member = new RadioButton(this);
        member.setId(android.R.id.button1);
        member.setText("普通成员");
        RadioButton admin = new RadioButton(this);
        admin.setId(android.R.id.button2);
        admin.setText("部门管理员");
        admin.setEnabled(!isDeptAdmin);
        group.addView(member);
        group.addView(admin);
        group.check(PRIVILEGE_DEPT_ADMIN.equals(privilege) ? admin.getId() : member.getId());
        root.addView(group);

        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("loginable", loginBox.isChecked());
            data.putExtra("privilege", group.getCheckedRadioButtonId() == admin.getId() ? PRIVILEGE_DEPT_ADMIN : "");
            setResult(RESULT_OK, data);
            finish();
        });
        root.addView(confirm);
        setContentView(root);
    }
}
