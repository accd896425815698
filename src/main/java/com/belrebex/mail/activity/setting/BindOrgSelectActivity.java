/*
 * Lists the user's organizations, fetched from the "app" OrganizationService in onCreate (an empty
 * list if that returns null). Tapping one opens MailSelectActivity with that organization's mail
 * address and id. Addresses are cached in orgEmails by org id. A tap on an org with no cached
 * address fetches it through submitTask behind a progress dialog, while a successful result for
 * request 10000 stores an address into the cache.
 */
package com.belrebex.mail.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sankuai.waimai.router.Router;
import com.belrebex.base.analytics.event.TrackEventId;
import com.belrebex.base.analytics.tracker.AnalyticsTracker;
import com.belrebex.component.async.task.SimpleCallback;
import com.belrebex.mail.R;
import com.belrebex.mail.R2;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.setting.adapter.OrgAdapter;
import com.belrebex.router.model.IOrganizationVo;
import com.belrebex.router.service.OrganizationService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择组织邮箱
 */

public class BindOrgSelectActivity extends MailBaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R2.id.title)
    TextView title;

    @BindView(R2.id.select_list)
    ListView select_list;

    private OrgAdapter adapter;

    /**
     * Org id to address; filled only from onActivityResult, so addresses fetched by
     * loadOrgEmailAndSelect are not stored here and are fetched again on the next tap.
     */
    private Map<Long, String> orgEmails = new HashMap<>();

    /**
     * Runs getMyOrgEmail through submitTask; the progress dialog shows in onStart and hides in
     * onFinish. On success a null or empty address becomes "", so MailSelectActivity always gets a
     * non-null string along with the org id.
     */
    private void loadOrgEmailAndSelect(long orgId) {
        submitTask("", new SimpleCallback<String>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                hideProgressDialog();
            }

            @Override
            public String call() throws Exception {
                return Router.getService(OrganizationService.class, "app").getMyOrgEmail(orgId);
            }

            @Override
            public void onSuccess(String email) {
                MailSelectActivity.launch(BindOrgSelectActivity.this, TextUtils.isEmpty(email) ? "" : email, orgId);

            }
        });
    }


    @Override
    public void finish() {
        super.finish();
    }

    public static void launch(Activity activity) {
        // Records the BIND_ORG_MAIL analytics event each time the screen is started through this
        // method.
        AnalyticsTracker.track(TrackEventId.BIND_ORG_MAIL);
        Intent intent = new Intent(activity, BindOrgSelectActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results for request code 10000 are cached, with the org id defaulting to -1 if
        // absent. A null address is stored as is, and because onItemClick treats null as no entry,
        // that org is still fetched on tap.
        if (resultCode == RESULT_OK && requestCode == 10000) {
            long orgId = data.getLongExtra("orgId", -1);

            String email = data.getStringExtra("com/fsck/k9/mail");
            orgEmails.put(orgId, email);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_org_setting);
        ButterKnife.bind(this);
        initBack();
        List<IOrganizationVo> orgs = Router.getService(OrganizationService.class, "app").getMyOrgInfo();
        if (orgs == null) {
            orgs = new ArrayList<>();
        }
        adapter = new OrgAdapter(this, orgs);

        select_list.setAdapter(adapter);
        select_list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item from the clicked list's own adapter rather than from the field.
        OrgAdapter adapter = (OrgAdapter) parent.getAdapter();
        IOrganizationVo orgVo = adapter.getItem(position);
        long orgId = orgVo.getId();
        String orgEmail = null;
        orgEmail = orgEmails.get(orgVo.getId());
        // A null from the map means no cached address, so it is fetched first; a cached one, even
        // an empty string, opens MailSelectActivity straight away.
        if (orgEmail == null) {
            loadOrgEmailAndSelect(orgId);
        } else {
            MailSelectActivity.launch(BindOrgSelectActivity.this, orgEmail, orgId);
        }

    }
}
