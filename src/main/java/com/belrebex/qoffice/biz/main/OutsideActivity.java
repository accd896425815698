/*
 * Shows either the contacts tab or the SdContainerFragment alone on a swipe-back screen, chosen by
 * the "tab" extra set in startWithTab. The chosen fragment is kept in currentFragment so activity
 * results can be passed on to it. Org-structure clicks from that content are handled here by
 * opening a department or a person page.
 */
package com.belrebex.qoffice.biz.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.analytics.event.TrackEventId;
import com.belrebex.base.analytics.tracker.AnalyticsTracker;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.contacts.model.OrgViewItem;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivity;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructAdapter;
import com.belrebex.qoffice.biz.friends.model.FriendSource;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.main.contacts.ContactsTab;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.workbench.main.SdContainerFragment;

public class OutsideActivity extends SwipeBackActivity implements OrgStructAdapter.OrgStructListener {
    private Fragment currentFragment;

    /**
     * Adds no FLAG_ACTIVITY_NEW_TASK, so callers are expected to pass an Activity context.
     */
    public static void startWithTab(Context context, int tab) {
        Intent intent = new Intent(context, OutsideActivity.class);
        intent.putExtra("tab", tab);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded only once onCreate has set currentFragment; before that, only
        // the superclass sees it.
        if (null != currentFragment)
            invokeOnActivityResult(currentFragment, requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview_activity);

        // A missing extra reads as 0, so a plain launch without startWithTab shows the contacts
        // tab.
        int tab = getIntent().getIntExtra("tab", 0);//0为通讯录，其他为工作台

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        if (tab == 0) {
            currentFragment = ContactsTab.newInstance(true);
        } else {
            SdContainerFragment subFragment = SdContainerFragment.newInstance();
            // Set before the transaction adds the fragment, so the flag is already in place when
            // the fragment is attached.
            subFragment.setFromOutside(true);
            currentFragment = subFragment;
        }
        transaction.add(R.id.common_webview_fragment, currentFragment);
        transaction.commit();

    }

    @Override
    public void onOrgItemClick(OrgStructAdapter adapter, OrgViewItem bean) {
        // Type 1 opens the department page within the current org. Type 2 logs CLICK_ORG_MEMBER
        // and opens the person's details with the uid turned into a string. Any other type is
        // ignored.
        if(bean.type == 1){
            OrgStructActivity.start(this, AccountManager.getInstance().getCurrentOrgId(), bean.branchVo.departmentId, bean.branchVo.name);
        } else if (bean.type == 2) {
            AnalyticsTracker.track(TrackEventId.CLICK_ORG_MEMBER);
            PersonDetailActivity.startPersonDetail(this, bean.userVo.orgId, bean.userVo.uid + "", bean.userVo.name, bean.userVo.mobile, FriendSource.SOURCE_CONTACTS, "");
        }
    }
}
