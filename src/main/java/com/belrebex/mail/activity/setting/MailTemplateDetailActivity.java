/*
 * Displays one template and lets the user use it to start a new mail, reply or forward, or edit or
 * delete it. The template, account, message reference and write method come in as intent extras
 * from the list screen. Editing opens the edit screen under request code 101, and the returned
 * template replaces the one shown; deleting calls the "app" MailTemplateService. Leaving through
 * back or a successful delete returns RESULT_OK with the current template plus edited and deleted
 * flags, which the list screen uses to patch its own copy.
 */
package com.belrebex.mail.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sankuai.waimai.router.Router;
import com.belrebex.base.analytics.event.TrackEventId;
import com.belrebex.base.analytics.tracker.AnalyticsTracker;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.ActionPopupWindow;
import com.belrebex.mail.Account;
import com.belrebex.mail.R;
import com.belrebex.mail.R2;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.MessageReference;
import com.belrebex.mail.activity.detail.MailWriteActivity;
import com.belrebex.mail.dialog.CenterConfirmDialog;
import com.belrebex.mail.model.MailTemplate;
import com.belrebex.router.model.IMailTemplate;
import com.belrebex.router.service.MailTemplateService;

import java.util.ArrayList;
import java.util.List;

public class MailTemplateDetailActivity extends MailBaseActivity {
    /**
     * Replaced by the edit screen's result, so the latest version is what gets returned to the
     * list.
     */
    private IMailTemplate template;
    private Account account;
    private String writeMethod;
    private MessageReference reference;
    /**
     * Both flags are only read in finishActivity when the result intent is built.
     */
    private boolean edited = false;
    private boolean deleted = false;
    @BindView(R2.id.tv_template_name)
    TextView mTemplateName;
    @BindView(R2.id.tv_template_content)
    TextView mTemplateContent;
    @BindView(R2.id.tv_template_remarks)
    TextView mTemplateRemarks;

    /**
     * Skips redrawing when name, content and remark all equal those of the shown template; the
     * caller has already set the edited flag either way.
     */
    private void updateTemplate(IMailTemplate template) {
        if (template == null) return;
        boolean nonChanged = this.template.getName().equals(template.getName()) &&
                             this.template.getContent().equals(template.getContent()) &&
                             this.template.getRemark().equals(template.getRemark());
        if (nonChanged) return;
        runOnUiThread(() -> {
            this.template = template;
            showTemplate();
        });
    }

    private void showTemplate() {
        mTemplateName.setText(template.getName());
        mTemplateContent.setText(template.getContent());
        mTemplateRemarks.setText(template.getRemark());
    }

    private void showDeleteConfirm() {
        // Only confirming deletes; cancel just closes the dialog.
        CenterConfirmDialog mCenterConfirmDialog = new CenterConfirmDialog(this, new CenterConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                deleteTemplate();
            }

            @Override
            public void onCancel() {
            }
        });
        mCenterConfirmDialog.setCancelText(getString(R.string.mail_cancel));
        mCenterConfirmDialog.setConfirmText(getString(R.string.mail_confirm_delete));
        mCenterConfirmDialog.setHintText(getString(R.string.mail_template_delete_hint));
        mCenterConfirmDialog.show();
    }

    /**
     * The list screen passes 101 as the request code, which it then checks in its own
     * onActivityResult.
     */
    public static void start(Activity activity, IMailTemplate template, Account account, MessageReference reference, String writeMethod, int requestCode) {
        Intent intent = new Intent(activity, MailTemplateDetailActivity.class);
        intent.putExtra("mail_template", template);
        intent.putExtra("mail_account", account);
        intent.putExtra("mail_local_message", reference);
        intent.putExtra("to_mail_write_method", writeMethod);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Always reports RESULT_OK, so the list screen runs its update step even when nothing changed.
     */
    private void finishActivity() {
        Intent data = new Intent();
        data.putExtra("mail_template", template);
        data.putExtra("mail_template_edited", edited);
        data.putExtra("mail_template_deleted", deleted);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) return;
        account = (Account) intent.getSerializableExtra("mail_account");
        writeMethod = intent.getStringExtra("to_mail_write_method");
        reference = intent.getParcelableExtra("mail_local_message");
        // Cast to MailTemplate, the concrete type the extra is expected to hold; showTemplate runs
        // straight after because the views are already bound in onCreate.
        template = (MailTemplate) intent.getSerializableExtra("mail_template");
        showTemplate();
    }

    private void deleteTemplate() {
        // On success it marks the template deleted and closes with the result; on failure a toast
        // is shown and the screen stays open.
        disposables.add(Router.getService(MailTemplateService.class, "app").delMailTemplate(template.getId())
                .compose(RxSchedulers.ioToMain()
                ).subscribe(result -> {
                    showToast("模板删除成功");
                    deleted = true;
                    finishActivity();
                }, throwable -> showToast("模板删除失败"))
        );
    }

    private void goToEdit() {
        // Uses 101, the same code checked in onActivityResult below.
        MailTemplateEditActivity.startEdit(this, template, 101);
    }

    private void initView() {
        initBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 101) {
                // The edit screen returns the saved template under "template_detail"; if it is
                // missing the screen is unchanged and the flag stays unset.
                IMailTemplate template = (IMailTemplate) data.getSerializableExtra("template_detail");
                if (template == null) return;
                edited = true;
                updateTemplate(template);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(R2.id.back)
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back always goes through finishActivity so the list receives the edited and deleted
        // flags.
        finishActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_template_detail);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @OnClick(R2.id.action_more)
    public void showMoreMenu(View view) {
        List<ActionPopupWindow.PopupItem> items = new ArrayList<>();
        // The menu entries are told apart later by their text, so the click handler compares
        // against these same string resources.
        items.add(new ActionPopupWindow.PopupItem("", getString(R.string.mail_template_edit)));
        items.add(new ActionPopupWindow.PopupItem("", getString(R.string.mail_template_delete)));

        final ActionPopupWindow popupWindow = new ActionPopupWindow(this, items);
        popupWindow.setOnItemClickListener(v -> {
            // The clicked view's tag is used as the index into items to recover the entry's text.
            String item = items.get((int) v.getTag()).text;
            if (getString(R.string.mail_template_edit).equals(item)) {
                goToEdit();
            } else if (getString(R.string.mail_template_delete).equals(item)) {
                showDeleteConfirm();
            }
            popupWindow.dismiss();
        });
        popupWindow.show(view, this);
    }

    @OnClick(R2.id.btn_use_template)
    public void useTemplate(View view) {
        // The write method picks the compose screen: "to_write" starts a fresh mail, "reply" and
        // "replyAll" reply to the reference (the boolean is true only for replyAll), and "forward"
        // forwards it; any other value does nothing. An analytics event is logged for each of the
        // three cases that use the reference.
        switch (writeMethod) {
            case "to_write":
                MailWriteActivity.startWriteWithTemplate(this, account, template);
                break;
            case "reply":
                AnalyticsTracker.onEvent(TrackEventId.MAIL_TEMPLATE_REPLY);
                MailWriteActivity.startReplyWithTemplate(this, account, reference, false, null, template);
                break;
            case "replyAll":
                AnalyticsTracker.onEvent(TrackEventId.MAIL_TEMPLATE_REPLY_ALL);
                MailWriteActivity.startReplyWithTemplate(this, account, reference, true, null, template);
                break;
            case "forward":
                AnalyticsTracker.onEvent(TrackEventId.MAIL_TEMPLATE_FORWARD);
                MailWriteActivity.startForwardWithTemplate(this, account, reference, null, template);
                break;
            default:
                break;
        }
    }
}
