/*
 * Lets the user pick an organization. onCreate lists organizations with industryType 0 and marks
 * the one from getNormalOrgId as selected, and a successful EventOrgLoaded refills the list in
 * place. Picking a different organization switches AccountManager to it, refreshes the home
 * manager and caches it as the latest org of its type. It then posts a sticky EventOrgChange and
 * returns RESULT_OK.
 */
package com.belrebex.qoffice.biz.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventOrgChange;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.main.adapter.SelectOrgAdapter;
import com.belrebex.qoffice.common.AppContext;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectOrgActivity extends AppBaseActivity implements android.view.View.OnClickListener, AdapterView.OnItemClickListener {

    @BindView(R.id.select_list)
    ListView  selectList;

    /**
     * Taken from getNormalOrgId once in onCreate and compared with each clicked id; it is not
     * updated after a switch, because the screen then finishes.
     */
    private long  currentOrgId;

    private SelectOrgAdapter orgAdapter;

    /**
     * Passed to the adapter in onCreate and later changed in place rather than replaced.
     * onItemClick indexes into it, so its order must match the rows shown.
     */
    List<OrganizationVo> orgList = new ArrayList<>();

    public static void startForResult(Activity act, int requestCode) {
        Intent intent = new Intent(act, SelectOrgActivity.class);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DisplayUtils.initWindow(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_org);
        ButterKnife.bind(this);

        List<OrganizationVo> organizations = AccountManager.getInstance().getOrganizations();

        if (CollectionUtils.isNotEmpty(organizations)){
            for (OrganizationVo organization: organizations){
                // Keeps only industryType 0; for example, organizations with types [0, 1, 0] give
                // two rows.
                if (0 == organization.industryType){
                    orgList.add(organization);
                }
            }
        }

        orgAdapter = new SelectOrgAdapter(this, orgList);
        currentOrgId = AccountManager.getInstance().getNormalOrgId();
        orgAdapter.setSelectedOrgId(currentOrgId);
        selectList.setAdapter(orgAdapter);
        selectList.setOnItemClickListener(this);
    }


    @Override
    @OnClick({R.id.back, R.id.title})
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    public void onEventMainThread(EventOrgLoaded event) {
        if (event.isSuccess) {
            if (orgAdapter != null) {
                // Unlike onCreate, this refill adds every organization with no industryType
                // filter, and it runs only once the adapter exists.
                orgList.clear();
                List<OrganizationVo> organizations = AccountManager.getInstance().getOrganizations();
                if (organizations != null) {
                    orgList.addAll(organizations);
                }
                orgAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (position < 0 || position >= orgList.size()) {
            return;
        }

        OrganizationVo item = orgList.get(position);
        if (currentOrgId != item.id) {
            String oldOrgWebStatus = AccountManager.getInstance().getOrgWebStatus(currentOrgId);
            String newOrgWebStatus = AccountManager.getInstance().getOrgWebStatus(item.id);
            // Posted when at least one of the two organizations has a non-empty web status; if
            // both are null or empty, nothing is posted.
            if (!TextUtils.isEmpty(oldOrgWebStatus) || !TextUtils.isEmpty(newOrgWebStatus)) {
                EventBus.getDefault().post(new EventConversationChange(""));
            }

            AccountManager.getInstance().switchOrg(item.id);
            AppContext.getInstance().getHomeManager().refresh(-1, true);

            // Only types 0 and 1 are cached. Because onCreate filters the list, type 1 can be
            // reached only after an EventOrgLoaded refill.
            if (0 == item.industryType){
                CacheManager2.getInstance().putLong("latest_normal_org_id", item.id);
            } else if (1 == item.industryType) {
                CacheManager2.getInstance().putLong("latest_edu_org_id", item.id);
            }

            // Because the event is sticky, a subscriber that registers after this screen finishes
            // still receives the latest EventOrgChange.
            EventBus.getDefault().postSticky(new EventOrgChange());
            // Without a change the result stays at its default.
            setResult(RESULT_OK);

        }
        finish();
    }

}
