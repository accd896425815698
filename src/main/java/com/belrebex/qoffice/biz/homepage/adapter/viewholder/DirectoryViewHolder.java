package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.view.View;

import com.belrebex.base.core.BaseFragment;
import com.belrebex.qoffice.biz.homepage.activity.PortalDirectoryActivity;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;

/**
 * Directory card (element 1001): the top folders of the element's directory; a tap opens the
 * folder in PortalDirectoryActivity, with this element as its module.
 */
public class DirectoryViewHolder extends PortalItemsViewHolder {

    public DirectoryViewHolder(BaseFragment fragment, View itemView) {
        super(fragment.getActivity(), itemView);
    }

    @Override
    protected void onItemClicked(ItemDTOVo item) {
        PortalDirectoryActivity.start(context, item, element);
    }
}
