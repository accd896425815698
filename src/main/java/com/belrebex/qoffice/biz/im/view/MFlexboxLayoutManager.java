/*
 * Flexbox layout manager that never scrolls sideways and measures its view no wider than 242 dp.
 */
package com.belrebex.qoffice.biz.im.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.belrebex.base.core.utils.DisplayUtils;

public class MFlexboxLayoutManager extends FlexboxLayoutManager {
    public MFlexboxLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void setMeasuredDimension(Rect childrenBounds, int widthSpec, int heightSpec) {
        // Swaps the width spec for AT_MOST 242 dp, so the width follows the content up to that
        // cap; the height spec passes through unchanged.
        int widthS = View.MeasureSpec.makeMeasureSpec(DisplayUtils.dp2px(242), View.MeasureSpec.AT_MOST);
        super.setMeasuredDimension(childrenBounds, widthS, heightSpec);
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
