/*
 * Shows a portal element's meetings on the shared portal list screen, with schedule rows over the
 * inherited items list. The start helper puts the element in the intent under the same key as the
 * other portal list screens.
 */
package com.belrebex.qoffice.biz.homepage.activity;

import android.content.Context;
import android.content.Intent;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.widget.adapter.BaseListAdapter;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.homepage.adapter.ScheduleAdapter2;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;

public class PortalMeetingActivity extends BasePortalListActivity {
    public static void start(Context mContext, AppPortalElementVo module) {
        Intent intent = new Intent(mContext, PortalMeetingActivity.class);
        IntentWrapper.putExtra(intent, "portal_module_entity", module);
        mContext.startActivity(intent);
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return new ScheduleAdapter2(this, R.layout.layout_portal_meeting_item, items);

    }

    @Override
    protected int getDefaultTitleResId() {
        return R.string.portal_meeting;
    }

}
