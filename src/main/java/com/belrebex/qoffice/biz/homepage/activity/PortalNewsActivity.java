/*
 * Shows a portal element as a news list on the shared portal list screen, choosing between a
 * configurable image adapter and a plain text adapter. Elements that show images, and elements of
 * type 75, get the image adapter with the element's config, digest flag and image position. Type
 * 75 also sets the layout mode from the style type. All other elements get text rows with a gray
 * divider line.
 */
package com.belrebex.qoffice.biz.homepage.activity;

import android.content.Context;
import android.content.Intent;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.widget.adapter.BaseListAdapter;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.homepage.adapter.LineItemDecoration;
import com.belrebex.qoffice.biz.homepage.adapter.NewsListAdapter;
import com.belrebex.qoffice.biz.homepage.adapter.SimpleNewsAdapter;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;

public class PortalNewsActivity extends BasePortalListActivity {
    public static void start(Context mContext, AppPortalElementVo module) {
        Intent intent = new Intent(mContext, PortalNewsActivity.class);
        IntentWrapper.putExtra(intent, "portal_module_entity", module);
        mContext.startActivity(intent);
    }

    @Override
    protected BaseListAdapter createAdapter() {
        // Type 75 gets the image adapter even when isShowImage is false.
        if (portalElement.isShowImage() || portalElement.getElementType() == 75) {
            NewsListAdapter adapter = new NewsListAdapter(this, items);
            adapter.setConfig(portalElement.getConfigVo());
            if (portalElement.getElementType() == 75) {
                adapter.setLayoutMode(portalElement.getStyleType());
            }
            adapter.setShowDesc(portalElement.isShowDigest());
            adapter.setImagePosition(portalElement.getImgPos());
            return adapter;
        } else {
            // The divider is added to the inherited list only on the text branch, so the image
            // rows get no divider from this screen.
            loadRecyclerView.addItemDecoration(new LineItemDecoration(this, getResources().getColor(R.color.c_gray2), 0, 0));
            return new SimpleNewsAdapter(this, R.layout.layout_portal_news_text_item, items, portalElement.getConfigVo());
        }
    }

    @Override
    protected int getDefaultTitleResId() {
        return R.string.portal_news;
    }

}
