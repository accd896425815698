/*
 * Click handler that keeps one navigation item and the adapter it came from; on click it passes
 * the item's URL and the adapter's context to CommonRedirectActivity.start.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.view.View;

import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;

class NavigationItemClickListener implements View.OnClickListener{


    final NavigationAdapter adapter;
    final ConfigVo.DsItem item;


    NavigationItemClickListener(NavigationAdapter adapter,ConfigVo.DsItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        String url = item.getUrl();
        CommonRedirectActivity.start(adapter.context, url);
    }
}
