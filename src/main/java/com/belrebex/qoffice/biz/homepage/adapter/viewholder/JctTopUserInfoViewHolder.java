package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.belrebex.qoffice.biz.login.session.AccountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * User info top card of the JCT portal (element 106; its content is its config, never fetched),
 * in the plain card form of {@link PortalItemsViewHolder}: the signed-in user's name first, then
 * the configured links, each opening its url.
 */
public class JctTopUserInfoViewHolder extends PortalItemsViewHolder {

    public JctTopUserInfoViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected List<ItemDTOVo> getItems() {
        List<ItemDTOVo> items = new ArrayList<>();
        String name = AccountManager.getInstance().getNickname();
        if (!TextUtils.isEmpty(name)) {
            ItemDTOVo user = new ItemDTOVo();
            user.setName(name);
            items.add(user);
        }
        items.addAll(getConfigLinks());
        return items;
    }

    /**
     * Opens the tapped link; the user's own row opens nothing.
     */
    @Override
    protected void onItemClicked(ItemDTOVo item) {
        if (!TextUtils.isEmpty(item.getUrl()) || !TextUtils.isEmpty(item.getAction())) {
            super.onItemClicked(item);
        }
    }
}
