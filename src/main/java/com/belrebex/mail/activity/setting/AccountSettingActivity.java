/*
 * Shows the settings screen for one mail account, passed in the launching Intent as the
 * serializable "Account" extra. onCreate reads that extra and finishes at once if it is missing.
 * Otherwise it builds a MailAccountSetting around the account, which the reply switch reads and
 * writes directly. Clicks open the service settings, or the image-loading option list
 * (CommonSelectActivity with type 1). A third click opens a confirm dialog whose confirm action
 * removes the account, deletes its database file, clears stored mail and closes the screen.
 */
package com.belrebex.mail.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sankuai.waimai.router.Router;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.mail.Account;
import com.belrebex.mail.R;
import com.belrebex.mail.R2;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.setup.AccountSetting;
import com.belrebex.mail.manager.AccountManager;
import com.belrebex.mail.manager.MailAccountSetting;
import com.belrebex.router.service.MailClearService;

import java.util.List;

public class AccountSettingActivity extends MailBaseActivity {

    @BindView(R2.id.del_layout)
    LinearLayout delLayout;
    @BindView(R2.id.uc_setting_layout)
    LinearLayout ucSettingLayout;
    @BindView(R2.id.replying_setting_layout)
    LinearLayout replyingSettingLayout;
    @BindView(R2.id.bind_setting_layout)
    LinearLayout bindSettingLayout;

    @BindView(R2.id.replying_swbt)
    SwitchButton replyingSwbt;

    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.service_setting_layout)LinearLayout serviceSettingLayout;

    private AccountManager accountManager;
    private Account account;
    /**
     * Wraps the current account; the switch listener writes each toggle through it as it happens,
     * so there is no separate save step.
     */
    private MailAccountSetting accountSetting;
    private ConfirmDialog delDialog;


    /**
     * Picks the clearing path by whether any account is left. With none, it asks the "app"
     * MailClearService to clear mail conversations; otherwise it clears mail through
     * AccountManager. It is called after removeAccount in the dialog action, so the count it
     * checks is the one left after that call.
     */
    private void clearMailData() {
        List<Account> accounts = AccountManager.getInstance().getAccounts();
        if (accounts == null || accounts.size() == 0) {
            MailClearService mailClearService = Router.getService(MailClearService.class, "app");
            mailClearService.clearMailConversation();
        } else {
            AccountManager.getInstance().clearAllMail();
        }
    }

    private void showDelAccountDialog() {
        // Builds a fresh dialog only when none exists or the previous one is no longer showing, so
        // repeated taps do not stack dialogs.
        if (delDialog == null || (delDialog != null && !delDialog.isShowing())) {
            // Order in the confirm action: the account is removed and its database file deleted
            // before clearMailData counts the remaining accounts, and finish runs before the
            // dialog is dismissed.
            delDialog = new ConfirmDialog(this, () -> {
                accountManager.removeAccount(account);
                account.delDBFile(AccountSettingActivity.this);
                clearMailData();
                finish();
                delDialog.dismiss();
            });
            delDialog.setConfirmText(getString(R.string.mail_del_account_confirm));
            delDialog.setCancelText(getString(R.string.mail_del_account_cancel));
            delDialog.setTitle("", getString(R.string.mail_del_account_dialog));
            delDialog.show();
        }
    }

    @OnClick(R2.id.service_setting_layout)
    void goServiceSetting(){
        // Opens AccountSetting for this account and its address; the last three arguments are an
        // empty string and two nulls.
        AccountSetting.launch(this,  account,   account.getEmail(), "",null,null);
    }

    @OnClick(R2.id.del_layout)
    void delAccount() {
        showDelAccountDialog();
    }


    @OnClick(R2.id.load_img_setting_layout)
    void goLoadImgSetting() {
        // Type 1 makes CommonSelectActivity list the image-loading options and save the choice as
        // this account's load-image mode.
        CommonSelectActivity.launch(this, account, 1);
    }

    /**
     * The account travels as a serializable extra under "Account", the same key onCreate reads
     * back.
     */
    public static void launch(Activity activity, Account account) {
        Intent intent = new Intent(activity, AccountSettingActivity.class);
        intent.putExtra("Account", account);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        ButterKnife.bind(this);
        initBack();
        accountManager = AccountManager.getInstance();

        // Without the account extra nothing on this screen can work, so the activity closes before
        // any account field is used; the views are already bound and initBack has run by then.
        if (getIntent().getSerializableExtra("Account") == null) {
            finish();
            return;
        }
        account = (Account) getIntent().getSerializableExtra("Account");
        accountSetting = new MailAccountSetting(account);


        title.setText(account.getEmail());


        // The switch starts from the stored reply flag; the listener is attached after setChecked,
        // so setting the initial state does not write it back.
        replyingSwbt.setChecked(accountSetting.isReplying());
        replyingSwbt.setOnCheckedChangeListener((button, value) -> accountSetting.setReplying(value));
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
