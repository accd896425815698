/*
 * Runs the contact form. onCreate decides between add and edit by whether a contact extra arrived,
 * and in edit mode builds a MailContact from it and fills the fields. save validates the input and
 * writes the fields into that object, or into a new one in add mode. It then submits the object
 * through the router-provided MailContactService and returns it to the caller on success. The
 * subscription is held in disposables, so it is disposed with the screen.
 */
package com.belrebex.mail.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.sankuai.waimai.router.Router;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.mail.R;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.model.MailContact;
import com.belrebex.router.model.IMailContact;
import com.belrebex.router.service.MailContactService;

/**
 * Adds a mail contact, or edits the one passed under "contact_detail". Name and a valid address are
 * required. Saving goes through MailContactService.addMailContact and returns the saved contact
 * under "contact_detail".
 */
public class MailContactEditActivity extends MailBaseActivity {
    private EditText etName;
    private EditText etEmail;
    private EditText etMobile;
    private EditText etRemark;
    private MailContact contact;
    private boolean editing;

    /**
     * Add mode: with no extra, onCreate leaves contact null and save creates it.
     */
    public static void launch(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MailContactEditActivity.class), requestCode);
    }

    public static void launch(Activity activity, IMailContact contact, int requestCode) {
        Intent intent = new Intent(activity, MailContactEditActivity.class);
        intent.putExtra("contact_detail", contact);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_contact_edit);
        initBack();
        etName = findViewById(R.id.et_contact_name);
        etEmail = findViewById(R.id.et_contact_email);
        etMobile = findViewById(R.id.et_contact_mobile);
        etRemark = findViewById(R.id.et_contact_remarks);
        IMailContact passed = (IMailContact) getIntent().getSerializableExtra("contact_detail");
        // editing is fixed here. It later chooses both the title and the success message.
        editing = passed != null;
        ((TextView) findViewById(R.id.title)).setText(editing ? R.string.mail_contact_edit_title
                : R.string.mail_contact_add_title);
        if (editing) {
            contact = new MailContact(passed);
            etName.setText(contact.getName());
            etEmail.setText(contact.getEmail());
            etMobile.setText(contact.getMobile());
            etRemark.setText(contact.getRemark());
        }
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
    }

    private void save() {
        // Name and email are trimmed before the checks. For example, "  x  " is accepted as "x",
        // while a name made only of spaces is rejected as empty.
        String name = etName.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.mail_contact_name_empty));
            return;
        }
        // The address is checked against the platform EMAIL_ADDRESS pattern, which an empty
        // address also fails. Mobile and remark are optional and are saved as trimmed text, which
        // may be empty.
        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showToast(getString(R.string.mail_contact_email_invalid));
            return;
        }
        // In edit mode the object built in onCreate is reused, and only the four form fields are
        // overwritten on it.
        if (contact == null) {
            contact = new MailContact();
        }
        contact.setName(name);
        contact.setEmail(email);
        contact.setMobile(etMobile.getText().toString().trim());
        contact.setRemark(etRemark.getText().toString().trim());
        // The service is looked up by interface and the key "app" on every save. Both edit and add
        // go through addMailContact.
        MailContactService service = Router.getService(MailContactService.class, "app");
        disposables.add(service.addMailContact(contact).compose(RxSchedulers.ioToMain()).subscribe(id -> {
            // The success message differs by mode. The caller reads the saved contact from the
            // result under the same key it passes in. On error the exception message is shown and
            // the screen stays open.
            showToast(editing ? "联系人修改成功" : "联系人添加成功");
            Intent data = new Intent();
            data.putExtra("contact_detail", contact);
            setResult(RESULT_OK, data);
            finish();
        }, e -> showToast(e.getMessage())));
    }
}
