package com.belrebex.mail.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.belrebex.mail.Account;
import com.belrebex.mail.R;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.manager.AccountManager;

/**
 * Binds an organisation's mailbox: the address found for the user in that organisation is offered
 * (and may be corrected); binding adds it as a mail account and returns the organisation and the
 * address to the organisation list (request code 10000).
 */
public class MailSelectActivity extends MailBaseActivity {
    private EditText etEmail;
    private long orgId;

    public static void launch(Activity activity, String email, long orgId) {
        Intent intent = new Intent(activity, MailSelectActivity.class);
        intent.putExtra("email", email);
        intent.putExtra("orgId", orgId);
        activity.startActivityForResult(intent, 10000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_select);
        initBack();
        orgId = getIntent().getLongExtra("orgId", -1);
        etEmail = findViewById(R.id.et_email);
        etEmail.setText(getIntent().getStringExtra("email"));
        findViewById(R.id.btn_bind).setOnClickListener(v -> bind());
    }

    private void bind() {
        String email = etEmail.getText().toString().trim();
        if (TextUtils.isEmpty(email) || !email.contains("@")) {
            showToast(getString(R.string.mail_contact_email_invalid));
            return;
        }
        AccountManager manager = AccountManager.getInstance();
        if (manager.getAccount(email) == null) {
            manager.addAccount(new Account(email));
        }
        Intent data = new Intent();
        data.putExtra("orgId", orgId);
        // BindOrgSelectActivity reads the address back under this key.
        data.putExtra("com/fsck/k9/mail", email);
        setResult(RESULT_OK, data);
        finish();
    }
}
