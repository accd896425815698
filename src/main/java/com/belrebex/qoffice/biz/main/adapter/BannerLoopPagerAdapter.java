/*
 * Shows each Customize item as one page of a looping banner pager. setData fills the adapter's own
 * list, getRealCount reports its size, and getView builds a fresh image view for a position, loads
 * the item's image into it and binds a tap to the item's action. The held list is the only shared
 * state, so setData must run before pages are asked for.
 */
package com.belrebex.qoffice.biz.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.component.widget.rollviewpager.adapter.RollPagerAdapter;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.biz.advert.data.model.Customize;

import java.util.ArrayList;
import java.util.List;

/**
 * Looping banner pages, one image per {@link Customize}, filling the pager and cropped to it; a tap
 * opens the item's action.
 */
public class BannerLoopPagerAdapter extends RollPagerAdapter {
    private final Context context;
    private final List<Customize> data = new ArrayList<>();

    public BannerLoopPagerAdapter(RollPagerView pager, Context context) {
        super(pager);
        this.context = context;
    }

    public void setData(List<Customize> list) {
        // The items are copied into the held list rather than keeping the caller's list, so later
        // edits to that list do not reach the pager; a null list leaves the pager empty.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getRealCount() {
        return data.size();
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // position indexes the held list directly, so it must lie between 0 and getRealCount minus
        // one.
        final Customize item = data.get(position);
        SimpleDraweeView view = new SimpleDraweeView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        DisplayUtils.loadImage(view, item.getImgUrl());
        // The item is captured per page, so each page opens its own action; the debouncing
        // listener drops taps that repeat before the first is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CommonRedirectActivity.redirect(context, item.getAction());
            }
        });
        return view;
    }
}
