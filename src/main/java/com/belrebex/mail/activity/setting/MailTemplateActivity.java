/*
 * Shows the user's mail templates in a list, lets them open one or add a new one, and keeps the
 * list in step with what those screens send back. onCreate builds the adapter over the shared
 * templates list. It then fills the list from the local database through the "app"
 * MailTemplateService, and replaces it with the server's copy once that Rx call returns on the
 * main thread. Account, message reference and write method arrive as intent extras and are only
 * passed on to the detail screen. Results come back under request code 101 from the detail screen
 * and 102 from the add screen.
 */
package com.belrebex.mail.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sankuai.waimai.router.Router;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.mail.Account;
import com.belrebex.mail.R;
import com.belrebex.mail.R2;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.MessageReference;
import com.belrebex.mail.activity.setting.adapter.TemplateAdapter;
import com.belrebex.router.model.IMailTemplate;
import com.belrebex.router.service.MailTemplateService;

import java.util.ArrayList;
import java.util.List;

public class MailTemplateActivity extends MailBaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R2.id.lv_template)
    ListView mTemplatesLv;
    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.ll_empty_layout)
    LinearLayout mLlEmpty;
    /**
     * The adapter is built over this same list instance, so every change must mutate it in place
     * and then call refresh to redraw.
     */
    private List<IMailTemplate> templates = new ArrayList<>(); //模板列表数据
    private TemplateAdapter adapter;
    private Account account;
    private MessageReference reference;
    private String writeMethod;

    /**
     * Replaces the whole list with the server result, e.g. 3 cached templates followed by 5 from
     * the server leave exactly those 5.
     */
    private void updateTemplates(List<IMailTemplate> list) {
        runOnUiThread(() -> {
            templates.clear();
            templates.addAll(list);
            refresh();
        });
    }

    /**
     * Opens the list without a message reference; the write method then defaults to "to_write" in
     * initData.
     */
    public static void start(Activity activity, Account account) {
        Intent intent = new Intent(activity, MailTemplateActivity.class);
        intent.putExtra("mail_account", account);
        activity.startActivity(intent);
    }

    /**
     * The reference and write method are handed on to the detail screen so a chosen template can
     * reply to or forward that message.
     */
    public static void startWithReference(Activity activity, Account account, MessageReference reference, String writeMethod) {
        Intent intent = new Intent(activity, MailTemplateActivity.class);
        intent.putExtra("mail_account", account);
        intent.putExtra("mail_local_message", reference);
        intent.putExtra("to_mail_write_method", writeMethod);
        activity.startActivity(intent);
    }

    public static void startWithWriteMethod(Activity activity, Account account, String writeMethod) {
        Intent intent = new Intent(activity, MailTemplateActivity.class);
        intent.putExtra("mail_account", account);
        intent.putExtra("to_mail_write_method", writeMethod);
        activity.startActivity(intent);
    }

    /**
     * Swaps the list for the empty-state layout when there are no templates, then tells the
     * adapter to redraw.
     */
    private void refresh() {
        runOnUiThread(() -> {
            if (templates.size() < 1){
                mTemplatesLv.setVisibility(View.GONE);
                mLlEmpty.setVisibility(View.VISIBLE);
            }else {
                mTemplatesLv.setVisibility(View.VISIBLE);
                mLlEmpty.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * An empty or missing write method becomes "to_write", the case the detail screen treats as
     * composing a fresh mail.
     */
    private void initData() {
        if (getIntent() != null) {
            account = (Account) getIntent().getSerializableExtra("mail_account");
            reference = getIntent().getParcelableExtra("mail_local_message");
            writeMethod = getIntent().getStringExtra("to_mail_write_method");
            if (TextUtils.isEmpty(writeMethod)) {
                writeMethod = "to_write";
            }
        }
        // load templates from DB
        List<IMailTemplate> templatesFromDB = Router.getService(MailTemplateService.class, "app")
                .getMailTemplateListFromDb();
        // A null result from the database is treated as no cached templates.
        if (templatesFromDB != null) {
            templates.addAll(templatesFromDB);
        }
        refresh();
    }

    /**
     * The subscription goes into disposables, and its list replaces the current one through
     * updateTemplates.
     */
    private void loadTemplatesFromServer() {
        disposables.add(Router.getService(MailTemplateService.class, "app").getMailTemplateList()
                .compose(RxSchedulers.ioToMain()
                ).subscribe(list ->
                        updateTemplates(list)
                )
        );
    }

    private void initView() {
        initBack();
        // The adapter is given the templates list itself, so later edits to that list show up
        // after notifyDataSetChanged.
        adapter = new TemplateAdapter(this, templates);
        mTemplatesLv.setAdapter(adapter);
        mTemplatesLv.setOnItemClickListener(this);
    }

    @OnClick(R2.id.btn_add)
    public void addNewTemplate() {
        MailTemplateEditActivity.start(this, 102);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            // 101 is the detail screen's result, carrying the template and its deleted and edited
            // flags; the local entry is found by id.
            if (requestCode == 101) {
                IMailTemplate template = (IMailTemplate) data.getSerializableExtra("mail_template");
                boolean deleted = data.getBooleanExtra("mail_template_deleted", false);
                boolean edited = data.getBooleanExtra("mail_template_edited", false);
                if (deleted) {
                    for (IMailTemplate mailTemplate: templates) {
                        if (mailTemplate.getId() == template.getId()) {
                            // Breaking straight after the remove keeps the for-each loop from
                            // advancing its iterator over a changed list, which would throw
                            // ConcurrentModificationException.
                            templates.remove(mailTemplate);
                            break;
                        }
                    }
                    refresh();
                }
                if (edited) {
                    for (IMailTemplate mailTemplate: templates) {
                        if (mailTemplate.getId() == template.getId()) {
                            // Copies the edited values into the instance the adapter already shows
                            // instead of swapping in a new object.
                            mailTemplate.setIMailTemplate(template);
                            break;
                        }
                    }
                    refresh();
                }
            } else if (requestCode == 102) {
                loadTemplatesFromServer();
            }
        } else {
            // Cancelled results, or ones with no data, go to the superclass unchanged.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_template);
        ButterKnife.bind(this);
        // initView must come first so the adapter exists before initData calls refresh.
        initView();
        initData();
        loadTemplatesFromServer();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        templates.clear();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same list the adapter was given; 101 is the code checked in
        // onActivityResult.
        MailTemplateDetailActivity.start(this, templates.get(position), account, reference, writeMethod, 101);
    }
}
