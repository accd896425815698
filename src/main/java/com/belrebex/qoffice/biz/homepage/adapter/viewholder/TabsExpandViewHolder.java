/*
 * Shows the expand control and its shader only when the tab strip needs them.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.view.View;

import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.utils.DisplayUtils;

public class TabsExpandViewHolder extends TabsBaseViewHolder  {

    public TabsExpandViewHolder(BaseFragment fragment, View itemView) {
        super(fragment, itemView);
    }

    @Override
    protected void updateExpandVisibility() {
        // Both are hidden only for non-editable tabs narrower than screen width minus 42 dp; at
        // 1080 px width and 3x density that limit is 954 px.
        if (!(element.isTabsEditable()) && tabLayout.getMeasuredWidth() < (DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(42))) {
            expandLayout.setVisibility(View.GONE);
            viewShader.setVisibility(View.GONE);
        } else {
            expandLayout.setVisibility(View.VISIBLE);
            viewShader.setVisibility(View.VISIBLE);
        }
    }


}
