package com.belrebex.qoffice.biz.homepage.activity;

import android.content.Context;
import android.content.Intent;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.widget.adapter.BaseListAdapter;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.homepage.adapter.MultiImageNewsAdapter;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;

/**
 * All the news of a universal news card (element 80), page by page, each row in the style the
 * item asks for (text, left or right picture, several pictures, file, video) as the card shows
 * them; a tap opens the item.
 */
public class UniversalNewsListActivity extends BasePortalListActivity {

    public static void start(Context context, AppPortalElementVo module) {
        Intent intent = new Intent(context, UniversalNewsListActivity.class);
        IntentWrapper.putExtra(intent, "portal_module_entity", module);
        context.startActivity(intent);
    }

    @Override
    protected BaseListAdapter createAdapter() {
        MultiImageNewsAdapter adapter = new MultiImageNewsAdapter(this, items);
        adapter.setConfig(portalElement.getConfigVo());
        adapter.setShowDesc(portalElement.isShowDigest());
        adapter.setImagePosition(portalElement.getImgPos());
        return adapter;
    }

    @Override
    protected int getDefaultTitleResId() {
        return R.string.cards_universal_news;
    }
}
