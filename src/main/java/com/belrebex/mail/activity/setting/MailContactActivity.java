/*
 * Shows the mail contact list, first from the local database and then replaced by the remote list
 * from the "app" MailContactService, with an empty-state layout when there are none. The adapter
 * is built over the contacts list, so every load changes that list and calls refresh to redraw.
 * Tapping a contact opens MailContactDetailActivity with request 101, whose result removes or
 * updates that entry in place. Creating a contact uses request 102 and reloads the remote list.
 */
package com.belrebex.mail.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sankuai.waimai.router.Router;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.mail.Account;
import com.belrebex.mail.R;
import com.belrebex.mail.R2;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.setting.adapter.MailContactAdapter;
import com.belrebex.mail.model.MailContact;
import com.belrebex.router.model.IMailContact;
import com.belrebex.router.service.MailContactService;

import java.util.ArrayList;
import java.util.List;

public class MailContactActivity extends MailBaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R2.id.lv_contact)
    ListView mContactsLv;

    @BindView(R2.id.ll_empty_layout)
    LinearLayout mLlEmpty;

    private MailContactAdapter adapter;
    /**
     * List handed to MailContactAdapter; it is only cleared and refilled, never reassigned.
     */
    private List<IMailContact> contacts = new ArrayList<>();

    /**
     * Read from the "mail_account" extra in loadLocalContacts and passed on to the detail screen;
     * stays null if there is no intent.
     */
    private Account account;


    /**
     * Clears before adding, so the remote result replaces the local entries instead of being
     * appended to them.
     */
    private void updateContacts(List<IMailContact> cs) {
        runOnUiThread(() -> {
            contacts.clear();
            contacts.addAll(cs);
            refresh();
        });
    }

    public static void launch(Activity activity, Account account) {
        Intent intent = new Intent(activity, MailContactActivity.class);
        intent.putExtra("mail_account", account);
        activity.startActivity(intent);
    }

    private void refresh() {
        runOnUiThread(() -> {
            // Zero contacts hides the list and shows the empty layout; any count above zero does
            // the reverse.
            if (contacts.size() < 1) {
                mContactsLv.setVisibility(View.GONE);
                mLlEmpty.setVisibility(View.VISIBLE);
            } else {
                mContactsLv.setVisibility(View.VISIBLE);
                mLlEmpty.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * The account is read here, so this must run before any tap opens a detail screen. A null
     * database result leaves the list untouched but still refreshes, which shows the empty layout.
     */
    private void loadLocalContacts() {

        if (getIntent() != null) {
            account = (Account)getIntent().getSerializableExtra("mail_account");
        }
        MailContactService service = Router.getService(MailContactService.class, "app");
        List<IMailContact> cs = service.getMailContactListFromDb();
        if (cs != null) {
            contacts.addAll(cs);
        }

        refresh();
    }

    /**
     * Results are delivered on the main thread via RxSchedulers, and the subscription is added to
     * the base class's disposables.
     */
    private void loadRemoteContacts() {
        MailContactService service = Router.getService(MailContactService.class, "app");
        disposables.add(service.getMailContactList().compose(RxSchedulers.mainThread()).subscribe(cs -> {
            updateContacts(cs);
        }));
    }

    private void initAdapter() {
        adapter = new MailContactAdapter(this, contacts);
        mContactsLv.setAdapter(adapter);
        mContactsLv.setOnItemClickListener(this);
    }

    @OnClick(R2.id.action_create)
    public void gotoMailContactEditActivity() {
        MailContactEditActivity.launch(this, 102);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results go to the superclass; OK results without data are dropped.
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (data == null) {
            return;
        }

        if (requestCode == 101) {

            MailContact contact = (MailContact)data.getSerializableExtra("mail_contact");
            boolean deleted = data.getBooleanExtra("mail_contact_deleted", false);
            boolean edited = data.getBooleanExtra("mail_contact_edited", false);
            // Matches by id and stops at the first hit; breaking straight after remove keeps the
            // for-each loop from stepping on after the list has changed.
            if (deleted) {
                for (IMailContact c : contacts) {
                    if (c.getId() == contact.getId()) {
                        contacts.remove(c);
                        break;
                    }
                }
                refresh();
            }
            // The edited fields are copied into the existing entry with setIMailContact, so the
            // contact keeps its position in the list.
            if (edited) {
                for (IMailContact c : contacts) {
                    if (c.getId() == contact.getId()) {
                        c.setIMailContact(contact);
                        break;
                    }
                }
                refresh();
            }
        } else if (requestCode == 102) {
            loadRemoteContacts();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_contact);
        ButterKnife.bind(this);
        initBack();
        // The adapter must exist before loading, because refresh calls notifyDataSetChanged on it.
        initAdapter();
        loadLocalContacts();
        loadRemoteContacts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        contacts.clear();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same list the adapter shows.
        MailContactDetailActivity.launch(this, contacts.get(position), account, 101);
    }
}
