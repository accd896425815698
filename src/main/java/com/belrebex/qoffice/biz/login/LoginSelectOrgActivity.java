/*
 * Lets the user pick the current organization after login. The list comes from the orgList extra
 * set by startWithOrgs. When start passes no extra, the list is fetched for the current uid and
 * added into the same list the adapter shows. Leaving the screen always goes through
 * onBackPressed, which switches to AccountManager's current organization, opens home and finishes;
 * a tap first makes the tapped organization current.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.login.adapter.OrgSelectAdapter;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.common.AppContext;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class LoginSelectOrgActivity extends AppBaseActivity {

    @BindView(R.id.select_list)
    ListView selectList;
    @BindView(R.id.select_title)
    TitleTopBar selectTitle;

    private OrgSelectAdapter orgAdapter;
    /**
     * Shared with the adapter, so fetched items are added into this list rather than replacing it.
     */
    List<OrganizationVo> organizations = new ArrayList<>();

    public static void start(Activity context) {
        Intent intent = new Intent(context, LoginSelectOrgActivity.class);
        context.startActivity(intent);
    }

    public static void startWithOrgs(Activity context, ArrayList<OrganizationVo> organizations) {
        Intent intent = new Intent(context, LoginSelectOrgActivity.class);
        intent.putExtra("orgList", organizations);
        context.startActivity(intent);
    }

    @OnClick(R.id.back)
    void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // switchOrg is subscribed without an observer, so home opens without waiting for the
        // switch to finish.
        AppContext.getInstance().getLoginManager().switchOrg(AccountManager.getInstance().getCurrentOrgId()).subscribe();
        MainActivity.startHomeWithLogin(this, true);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        selectTitle.setTitle(R.string.select_company);

        // start puts no orgList extra, so this is null on that path and the list is fetched
        // instead.
        ArrayList<OrganizationVo> orgs = (ArrayList<OrganizationVo>) getIntent().getSerializableExtra("orgList");
        if (CollectionUtils.isNotEmpty(orgs)) {
            organizations.addAll(orgs);
        } else {
            // No list was passed in, so load the user's organizations.
            String uid = AccountManager.getInstance().getUid();
            // onNext calls orgAdapter, which is only assigned further down in onCreate, so results
            // must arrive after onCreate has run. An empty result or an error leaves through
            // onBackPressed with the current organization unchanged.
            mCompositeSubscription.add(AppContext.getInstance().getContactManager().getOrganizations(Long.valueOf(uid)).compose(RxSchedulers.ioToMain()).subscribeWith(new DisposableObserver<List<OrganizationVo>>() {
                @Override
                public void onNext(List<OrganizationVo> organizationVos) {
                    if (organizationVos.size() > 0) {
                        organizations.addAll(organizationVos);
                        orgAdapter.notifyDataSetChanged();
                    } else {
                        onBackPressed();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    onBackPressed();
                }

                @Override
                public void onComplete() {
                }
            }));
        }

        orgAdapter = new OrgSelectAdapter(this, organizations);
        selectList.setAdapter(orgAdapter);
        selectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position outside the list changes nothing, but like a valid tap it still
                // leaves the screen.
                if (position >= 0 && position < organizations.size()) {
                    OrganizationVo organization = organizations.get(position);
                    AccountManager.getInstance().setCurrentOrgId(organization.id);
                }
                onBackPressed();
            }
        });
    }


    @Override
    public int provideLayout() {
        return R.layout.activity_select_org;
    }

}
