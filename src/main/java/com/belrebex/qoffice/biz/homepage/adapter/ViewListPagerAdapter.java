/*
 * Wraps a fixed list of views as pager pages by handing the list to the base view pager adapter at
 * construction.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.view.View;

import com.belrebex.component.widget.adapter.BaseViewPagerAdapter;

import java.util.List;

public class ViewListPagerAdapter extends BaseViewPagerAdapter {

    public ViewListPagerAdapter(Context context, List<View> views){
        super(null);
        setViews(views);
    }

    public ViewListPagerAdapter(List<View> views) {
        this(null, views);
    }
}
