/*
 * Builds the compose screen's intents and, on create, fills the form from their extras. Each
 * static starter builds its intent through intent() and adds only the extras its case needs.
 * onCreate picks the title from the action and seeds the three fields. send splits the recipient
 * field and builds a plain-text Message on the UI thread. It then hands the SMTP delivery to
 * submitTask, so the network call runs off the UI thread and the result comes back on it. Both
 * onCreate and send depend on the account extra, which onCreate reads once.
 */
package com.belrebex.mail.activity.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.mail.Account;
import com.belrebex.component.async.task.SimpleCallback;
import com.belrebex.mail.R;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.MessageReference;
import com.belrebex.router.model.IMailContact;
import com.belrebex.router.model.IMailTemplate;
import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.internet.MimeBodyPart;
import com.fsck.k9.mail.transport.SmtpTransport;

import java.util.ArrayList;
import java.util.List;

/**
 * The compose screen: recipients, subject and body, from the account given. It opens empty, with a
 * contact as the recipient, with a template as the body, or as a reply, reply-all or forward of a
 * stored message with a template as the body. Send hands the mail to the account's outgoing (SMTP)
 * server.
 */
public class MailWriteActivity extends MailBaseActivity {
    public static final String EXTRA_ACCOUNT = "mail_account";
    public static final String EXTRA_TO = "mail_to";
    public static final String EXTRA_SUBJECT = "mail_subject";
    public static final String EXTRA_CONTENT = "mail_content";
    /**
     * This extra holds a MessageReference. onCreate stores it in reference, and getReference
     * exposes it.
     */
    public static final String EXTRA_REFERENCE = "mail_local_message";
    /** to_write, reply, replyAll or forward. */
    public static final String EXTRA_ACTION = "to_mail_write_method";

    private Account account;
    private String action;
    private MessageReference reference;
    private EditText etTo;
    private EditText etSubject;
    private EditText etContent;

    /**
     * Every starter in this class goes through here, so each of them sets the account and action
     * extras. The account can travel as an extra because Account is Serializable.
     */
    private static Intent intent(Context context, Account account, String action) {
        Intent intent = new Intent(context, MailWriteActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_ACTION, action);
        return intent;
    }

    /** A new mail to the contact. */
    public static void launch(Activity activity, Account account, IMailContact contact) {
        Intent intent = intent(activity, account, "to_write");
        if (contact != null) {
            // The single address is wrapped in an ArrayList because putStringArrayListExtra takes
            // an ArrayList. A null contact leaves EXTRA_TO unset, so onCreate leaves the recipient
            // field empty.
            intent.putStringArrayListExtra(EXTRA_TO, new ArrayList<>(java.util.Collections.singletonList(contact.getEmail())));
        }
        activity.startActivity(intent);
    }

    /** A new mail to these addresses with this subject and body (any may be null). */
    public static void start(Context context, Account account, List<String> to, String subject, String content) {
        Intent intent = intent(context, account, "to_write");
        if (to != null) {
            // The list is copied into an ArrayList because putStringArrayListExtra requires that
            // type. A null subject or content is still put, and onCreate then shows an empty
            // field.
            intent.putStringArrayListExtra(EXTRA_TO, new ArrayList<>(to));
        }
        intent.putExtra(EXTRA_SUBJECT, subject);
        intent.putExtra(EXTRA_CONTENT, content);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A new mail with the template's content as the body. */
    public static void startWriteWithTemplate(Activity activity, Account account, IMailTemplate template) {
        Intent intent = intent(activity, account, "to_write");
        // template must be non-null, since its content is read unconditionally.
        intent.putExtra(EXTRA_CONTENT, template.getContent());
        activity.startActivity(intent);
    }

    /**
     * A reply (or a reply to all) to the referenced message with the template's content as the
     * body; decryptionResult is the referenced message's decryption state, null when not encrypted.
     */
    public static void startReplyWithTemplate(Activity activity, Account account, MessageReference reference,
                                              boolean replyAll, Parcelable decryptionResult, IMailTemplate template) {
        // replyAll only selects the action string. Within this class the action chooses the screen
        // title in onCreate, and getAction exposes it.
        Intent intent = intent(activity, account, replyAll ? "replyAll" : "reply");
        intent.putExtra(EXTRA_REFERENCE, reference);
        intent.putExtra(EXTRA_CONTENT, template.getContent());
        activity.startActivity(intent);
    }

    /** A forward of the referenced message with the template's content as the body. */
    public static void startForwardWithTemplate(Activity activity, Account account, MessageReference reference,
                                                Parcelable decryptionResult, IMailTemplate template) {
        Intent intent = intent(activity, account, "forward");
        intent.putExtra(EXTRA_REFERENCE, reference);
        intent.putExtra(EXTRA_CONTENT, template.getContent());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_write);
        initBack();
        Intent intent = getIntent();
        // The account may be absent. In that case the from field stays unset, and send fails in
        // call() with the "no outgoing server" exception, which onError turns into the failure
        // toast.
        account = (Account) intent.getSerializableExtra(EXTRA_ACCOUNT);
        action = intent.getStringExtra(EXTRA_ACTION);
        reference = intent.getParcelableExtra(EXTRA_REFERENCE);
        etTo = findViewById(R.id.et_to);
        etSubject = findViewById(R.id.et_subject);
        etContent = findViewById(R.id.et_content);
        TextView title = findViewById(R.id.title);
        // A missing or unknown action falls through to the plain compose title, so a null action
        // is accepted.
        if ("reply".equals(action)) {
            title.setText(R.string.mail_write_reply);
        } else if ("replyAll".equals(action)) {
            title.setText(R.string.mail_write_reply_all);
        } else if ("forward".equals(action)) {
            title.setText(R.string.mail_write_forward);
        } else {
            title.setText(R.string.mail_write_title);
        }
        if (account != null) {
            ((TextView) findViewById(R.id.tv_from)).setText(account.getEmail());
        }
        List<String> to = intent.getStringArrayListExtra(EXTRA_TO);
        if (to != null) {
            // Recipients are shown comma-joined: for example ["a@x", "b@y"] becomes "a@x,b@y".
            // send splits the current field text again, so what the user edits is what gets sent.
            etTo.setText(TextUtils.join(",", to));
        }
        // getStringExtra returns null for an absent extra, which leaves the field empty.
        etSubject.setText(intent.getStringExtra(EXTRA_SUBJECT));
        etContent.setText(intent.getStringExtra(EXTRA_CONTENT));
        findViewById(R.id.btn_send).setOnClickListener(v -> send());
    }

    private void send() {
        List<String> to = new ArrayList<>();
        // Splits on runs of ASCII or full-width commas and semicolons and any whitespace. For
        // example, "a@x, b@y；c@z" gives three addresses. A leading separator yields an empty first
        // element, which the isEmpty check drops.
        for (String a : etTo.getText().toString().split("[,;，；\\s]+")) {
            if (!a.isEmpty()) {
                to.add(a);
            }
        }
        // With no address left after splitting, send stops before any background work. Addresses
        // are not validated beyond being non-empty.
        if (to.isEmpty()) {
            showToast(getString(R.string.mail_write_no_to));
            return;
        }
        // The message is built on the UI thread from the current field text and captured by the
        // task. Edits made after tapping send therefore do not change what is sent.
        Message message = new Message();
        message.setFrom(account == null ? "" : account.getEmail());
        for (String a : to) {
            message.addRecipient(a);
        }
        message.setSubject(etSubject.getText().toString());
        message.addPart(new MimeBodyPart("text/plain", etContent.getText().toString()));
        submitTask("sendMail", new SimpleCallback<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Runs on an io thread through submitTask. The server string must be host:port:
                // "srv:465" splits at the last colon into host "srv" and port 465. A non-numeric
                // port makes parseInt throw NumberFormatException, which reaches onError the same
                // way as a missing server.
                String server = account == null ? null : account.getOutgoingServer();
                if (TextUtils.isEmpty(server) || !server.contains(":")) {
                    throw new MessagingException("no outgoing server");
                }
                int colon = server.lastIndexOf(':');
                new SmtpTransport(server.substring(0, colon), Integer.parseInt(server.substring(colon + 1)))
                        .sendMessage(message);
                return true;
            }

            @Override
            public void onSuccess(Boolean result) {
                // Only a successful send closes the screen. On error the form stays filled, so the
                // user can retry.
                showToast(getString(R.string.mail_write_sent));
                finish();
            }

            @Override
            public void onError(Throwable e) {
                showToast(getString(R.string.mail_write_failed));
            }
        });
    }

    /**
     * Returns the action read in onCreate. It is null before onCreate runs.
     */
    public String getAction() {
        return action;
    }

    /**
     * Returns the reference read in onCreate. It is null before onCreate runs, and it stays null
     * for the plain compose starters, which never set it.
     */
    public MessageReference getReference() {
        return reference;
    }
}
