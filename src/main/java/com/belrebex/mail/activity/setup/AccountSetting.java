/*
 * Edits the email, password and server addresses of one account, which launch passes in as a
 * Serializable extra. Launch can also pass values that fill the fields in place of the account's
 * own. Saving copies the fields back onto the account, hands it to AccountManager.addAccount to be
 * stored, and closes the screen. Closing without saving stores nothing.
 */
package com.belrebex.mail.activity.setup;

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
 * Server settings of one mail account: its address, password and the incoming and outgoing server
 * addresses. Saving writes them to the account and stores it.
 */
public class AccountSetting extends MailBaseActivity {
    private static final String EXTRA_ACCOUNT = "Account";
    private static final String EXTRA_EMAIL = "email";
    private static final String EXTRA_PASSWORD = "password";
    private static final String EXTRA_INCOMING = "incoming";
    private static final String EXTRA_OUTGOING = "outgoing";

    private Account account;
    private EditText etEmail;
    private EditText etPassword;
    private EditText etIncoming;
    private EditText etOutgoing;

    public static void launch(Activity activity, Account account, String email, String password,
                              String incomingUri, String outgoingUri) {
        Intent intent = new Intent(activity, AccountSetting.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_EMAIL, email);
        intent.putExtra(EXTRA_PASSWORD, password);
        intent.putExtra(EXTRA_INCOMING, incomingUri);
        intent.putExtra(EXTRA_OUTGOING, outgoingUri);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_server_setting);
        initBack();
        account = (Account) getIntent().getSerializableExtra(EXTRA_ACCOUNT);
        // Without an account there is nothing to edit or save, so the screen closes. The return
        // keeps the field setup below from running on a null account.
        if (account == null) {
            finish();
            return;
        }
        etEmail = findViewById(R.id.et_email);
        etPassword = findViewById(R.id.et_password);
        etIncoming = findViewById(R.id.et_incoming);
        etOutgoing = findViewById(R.id.et_outgoing);
        String email = getIntent().getStringExtra(EXTRA_EMAIL);
        // The email and password fall back to the account's values when the extra is null or
        // empty.
        etEmail.setText(TextUtils.isEmpty(email) ? account.getEmail() : email);
        String password = getIntent().getStringExtra(EXTRA_PASSWORD);
        etPassword.setText(TextUtils.isEmpty(password) ? account.getPassword() : password);
        String incoming = getIntent().getStringExtra(EXTRA_INCOMING);
        String outgoing = getIntent().getStringExtra(EXTRA_OUTGOING);
        // The server fields fall back to the account only when the extra is null, so an empty
        // string clears them. For example, launching with incomingUri "" shows an empty incoming
        // field, while password "" shows the stored password.
        etIncoming.setText(incoming != null ? incoming : account.getIncomingServer());
        etOutgoing.setText(outgoing != null ? outgoing : account.getOutgoingServer());
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
    }

    private void save() {
        String email = etEmail.getText().toString().trim();
        // Only the email is required. When it is blank, the click does nothing and shows no
        // message.
        if (TextUtils.isEmpty(email)) {
            return;
        }
        account.setEmail(email);
        // The password is not trimmed, so leading or trailing spaces stay part of it. The other
        // fields are trimmed.
        account.setPassword(etPassword.getText().toString());
        account.setIncomingServer(etIncoming.getText().toString().trim());
        account.setOutgoingServer(etOutgoing.getText().toString().trim());
        // The account is stored before the screen finishes.
        AccountManager.getInstance().addAccount(account);
        finish();
    }
}
