package com.belrebex.qoffice.biz.homepage.activity;

import android.content.Context;
import android.content.Intent;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.widget.adapter.BaseListAdapter;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.homepage.adapter.TodoListAdapter;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;

/**
 * All the items of a work card (element 109), page by page, in the card's rows (name, status,
 * time); a tap opens the item.
 */
public class PortalWorkActivity extends BasePortalListActivity {

    public static void start(Context context, AppPortalElementVo module) {
        Intent intent = new Intent(context, PortalWorkActivity.class);
        IntentWrapper.putExtra(intent, "portal_module_entity", module);
        context.startActivity(intent);
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return new TodoListAdapter(this, R.layout.layout_portal_work_item, items);
    }

    @Override
    protected int getDefaultTitleResId() {
        return R.string.cards_portal_work;
    }
}
