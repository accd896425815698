package com.belrebex.minisinglesdk.widget.designtablayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The SDK's tab strip: Material's TabLayout, kept under this name for the SDK's layouts. Its tabs
 * follow the pages of the ViewPager given to setupWithViewPager.
 */
public class TabLayout extends com.google.android.material.tabs.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
