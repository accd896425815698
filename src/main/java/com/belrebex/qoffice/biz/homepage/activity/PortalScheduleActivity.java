/*
 * Shows the inherited items on the shared portal list screen as schedule rows, titled with the
 * schedule string when no other title applies.
 */
package com.belrebex.qoffice.biz.homepage.activity;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.widget.adapter.BaseListAdapter;
import com.belrebex.qoffice.biz.homepage.adapter.ScheduleSponsorAdapter;

public class PortalScheduleActivity extends BasePortalListActivity {

    /**
     * Unlike the other portal list screens, this one has no start helper of its own.
     */
    @Override
    protected BaseListAdapter createAdapter() {
        return new ScheduleSponsorAdapter(this, R.layout.layout_portal_schedule_item, items);

    }

    @Override
    protected int getDefaultTitleResId() {
        return R.string.portal_schedule;
    }

}
