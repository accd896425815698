/*
 * Shows a portal element as an article list on the shared portal list screen, and picks an image
 * or text row layout from the element's settings. The start helper puts the element in the intent
 * for the base screen.
 */
package com.belrebex.qoffice.biz.homepage.activity;

import android.content.Context;
import android.content.Intent;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.widget.adapter.BaseListAdapter;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.homepage.adapter.ArticleListAdapter;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;

public class PortalListActivity extends BasePortalListActivity {
    public static void start(Context mContext, AppPortalElementVo module) {
        Intent intent = new Intent(mContext, PortalListActivity.class);
        IntentWrapper.putExtra(intent, "portal_module_entity", module);
        mContext.startActivity(intent);
    }

    @Override
    protected BaseListAdapter createAdapter() {
        // Both branches use the same adapter over the inherited items list; only the row layout
        // changes with isShowImage.
        if (portalElement.isShowImage()) {
            return new ArticleListAdapter(this, R.layout.layout_portal_list_image_item, items);

        } else {
            return new ArticleListAdapter(this, R.layout.layout_portal_list_text_item, items);

        }
    }

    @Override
    protected int getDefaultTitleResId() {
        return R.string.portal_list;
    }

}
