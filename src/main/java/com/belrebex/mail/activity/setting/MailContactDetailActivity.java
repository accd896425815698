/*
 * Shows one mail contact passed as the "mail_contact" extra and lets the user write mail to it,
 * edit it or delete it. Edits come back through onActivityResult with request 101 and replace the
 * shown contact. Deletion calls MailContactService and closes the screen on success. Leaving by
 * the back button or after a delete goes through finishActivity. It returns RESULT_OK with the
 * current contact and the edited and deleted flags, which MailContactActivity reads to update its
 * list.
 */
package com.belrebex.mail.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sankuai.waimai.router.Router;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.ActionPopupWindow;
import com.belrebex.mail.Account;
import com.belrebex.mail.R;
import com.belrebex.mail.R2;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.detail.MailWriteActivity;
import com.belrebex.mail.dialog.CenterConfirmDialog;
import com.belrebex.router.model.IMailContact;
import com.belrebex.router.service.MailContactService;

import java.util.ArrayList;
import java.util.List;

public class MailContactDetailActivity extends MailBaseActivity {

    @BindView(R2.id.tv_contact_name)
    TextView mTvContactName;

    @BindView(R2.id.tv_contact_email)
    TextView mTvContactEmail;

    @BindView(R2.id.tv_contact_phone)
    TextView mTvContactPhone;

    @BindView(R2.id.tv_contact_remarks)
    TextView mTvContactRemarks;

    /**
     * Contact currently shown; replaced after an edit and sent back in the result.
     */
    private IMailContact contact;
    /**
     * Set whenever an edit result comes back, even if updateContact finds nothing changed, and
     * reported to the caller.
     */
    private boolean edited = false;
    private boolean deleted = false;
    private Account account;

    /**
     * Skips the redraw when name, email, mobile and remark all equal the current contact's;
     * otherwise it swaps in the new object and redraws on the UI thread.
     */
    private void updateContact(IMailContact mailContact) {
        if (mailContact == null) {
            return;
        }
        boolean unchanged = mailContact.getName().equals(contact.getName())
                && mailContact.getEmail().equals(contact.getEmail())
                && mailContact.getMobile().equals(contact.getMobile())
                && mailContact.getRemark().equals(contact.getRemark());
        if (unchanged) {
            return;
        }
        runOnUiThread(() -> {
            this.contact = mailContact;
            showContact();
        });
    }

    private void showContact() {
        mTvContactName.setText(contact.getName());
        mTvContactEmail.setText(contact.getEmail());
        // A null or empty mobile shows the mail_contact_mobile_empty text instead of a blank
        // field.
        mTvContactPhone.setText(TextUtils.isEmpty(contact.getMobile()) ? getString(R.string
                .mail_contact_mobile_empty) : contact.getMobile());
        mTvContactRemarks.setText(contact.getRemark());
    }

    /**
     * Cancel does nothing; only confirm starts the delete request.
     */
    private void showDeleteConfirm() {
        CenterConfirmDialog dlg = new CenterConfirmDialog(this, new CenterConfirmDialog
                .ConfirmListener() {
            @Override
            public void onConfirm() {
                deleteContact();
            }

            @Override
            public void onCancel() {

            }
        });
        dlg.setCancelText(getString(R.string.mail_cancel));
        dlg.setConfirmText(getString(R.string.mail_confirm_delete));
        dlg.setHintText(getString(R.string.mail_contact_delete_hint));

        dlg.show();
    }


    /**
     * Started for a result so the caller's onActivityResult receives the contact and flags under
     * this requestCode.
     */
    public static void launch(Activity activity, IMailContact contact, Account account, int requestCode) {
        Intent intent = new Intent(activity, MailContactDetailActivity.class);
        intent.putExtra("mail_contact", contact);
        intent.putExtra("mail_account", account);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Always reports RESULT_OK, so the caller learns what changed only from the two flags; with
     * neither set, it changes nothing.
     */
    private void finishActivity() {
        Intent intent = new Intent();
        intent.putExtra("mail_contact", contact);
        intent.putExtra("mail_contact_edited", edited);
        intent.putExtra("mail_contact_deleted", deleted);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void gotoMailContactEditActivity() {
        MailContactEditActivity.launch(this, contact, 101);
    }

    /**
     * With no intent it returns and leaves the screen open with nothing filled in; a missing
     * contact closes the screen.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        account = (Account)intent.getSerializableExtra("mail_account");
        contact = (IMailContact) intent.getSerializableExtra("mail_contact");
        if (contact == null) {
            finish();
            return;
        }
        showContact();
    }

    private void deleteContact() {
        MailContactService service = Router.getService(MailContactService.class, "app");

        // Results arrive on the main thread. On success, deleted is set before finishActivity so
        // the caller removes the entry. On failure a toast is shown and the screen stays open.
        disposables.add(service.delMailContact(contact.getId()).compose(RxSchedulers.mainThread()).subscribe(result -> {
            showToast("联系人删除成功");
            deleted = true;
            finishActivity();
        }, throwable -> showToast("联系人删除失败")));
    }

    @OnClick(R2.id.btn_write_email)
    public void gotoMailWriteActivity(View view) {
        MailWriteActivity.launch(this, account, contact);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (data == null) {
            return;
        }

        if (requestCode == 101) {
            // The edit screen returns the contact under "contact_detail", a different key from the
            // "mail_contact" key this screen sends back.
            IMailContact contact = (IMailContact) data.getSerializableExtra("contact_detail");
            edited = true;
            updateContact(contact);
        }
    }

    @OnClick(R2.id.back)
    public void onBack() {
        onBackPressed();
    }

    /**
     * Routing the system back key through finishActivity sets the result before the screen closes.
     */
    @Override
    public void onBackPressed() {
        finishActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_contact_detail);
        ButterKnife.bind(this);
        initData();
    }

    @OnClick(R2.id.action_more)
    public void showMoreMenu(View v) {
        // Both items are matched back by their label text, found through the clicked view's tag
        // used as an index into items.
        List<ActionPopupWindow.PopupItem> items = new ArrayList<>();
        items.add(new ActionPopupWindow.PopupItem("", getString(R.string.mail_contact_edit)));
        items.add(new ActionPopupWindow.PopupItem("", getString(R.string.mail_contact_delete)));

        ActionPopupWindow popup = new ActionPopupWindow(this, items);
        popup.setOnItemClickListener(view -> {
            String item = items.get((Integer) view.getTag()).label;
            if (getString(R.string.mail_contact_edit).equals(item)) {
                gotoMailContactEditActivity();
            } else if (getString(R.string.mail_contact_delete).equals(item)) {
                showDeleteConfirm();
            }
            // The popup is dismissed after either action.
            popup.dismiss();
        });
        popup.showAt(v, this);
    }
}
