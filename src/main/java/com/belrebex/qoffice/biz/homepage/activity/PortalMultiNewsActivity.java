/*
 * Shows a portal element as a news list with several images per row on the shared portal list
 * screen, and sets the adapter up from the element's settings. The start helper puts the element
 * in the intent under the same key as the other portal list screens.
 */
package com.belrebex.qoffice.biz.homepage.activity;

import android.content.Context;
import android.content.Intent;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.widget.adapter.BaseListAdapter;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.homepage.adapter.MultiImageNewsAdapter;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;

public class PortalMultiNewsActivity extends BasePortalListActivity {
    public static void start(Context mContext, AppPortalElementVo module) {
        Intent intent = new Intent(mContext, PortalMultiNewsActivity.class);
        IntentWrapper.putExtra(intent, "portal_module_entity", module);
        mContext.startActivity(intent);
    }


   @Override
   protected BaseListAdapter createAdapter() {
        MultiImageNewsAdapter adapter = new MultiImageNewsAdapter(this, items);
        // The style type is used as the layout mode only for element type 75; other types keep the
        // adapter's own default. The digest flag, config and image position below are applied in
        // every case.
        if (portalElement.getElementType() == 75) {
            adapter.setLayoutMode(portalElement.getStyleType());
        }
        adapter.setShowDesc(portalElement.isShowDigest());
        adapter.setConfig(portalElement.getConfigVo());
        adapter.setImagePosition(portalElement.getImgPos());
        return adapter;
    }

    @Override
    protected int getDefaultTitleResId() {
        return R.string.portal_news;
    }

}
