/*
 * Fills a rolling banner pager where each page is a grid of up to three rows by three image cells,
 * drawn from one inner list of the nested data. setData stores the pages and refreshes.
 * getRealCount reports the page count and toggles the pager and its page hint. getView inflates
 * one grid per page, and tapping a filled cell redirects to that item's action. The column count
 * must be set before pages are built, because cells at or beyond it are hidden; with the default
 * of zero every cell is hidden.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.DebouncingOnClickListener;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.component.widget.rollviewpager.adapter.RollPagerAdapter;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.biz.advert.data.model.Customize;

import java.util.ArrayList;

public class BannerAdapter extends RollPagerAdapter {
    private LayoutInflater inflater;
    private int columnCount;
    private RollPagerView pager;
    private Context context;
    private int itemWidth;
    /**
     * Outer list holds pages and each inner list holds that page's items in row-major order; null
     * until setData is called.
     */
    private ArrayList<ArrayList<Customize>> data = null;
    /**
     * Height-to-width factor for each cell; the constructor always overwrites this default.
     */
    private double ratio = 3.0 / 4.0;

    public BannerAdapter(RollPagerView pager, Context context, int itemWidth, double ratio) {
        super(pager);
        this.pager = pager;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.itemWidth = itemWidth;
        this.ratio = ratio;
    }

    /**
     * Only the column count is kept; it fixes how many cells of each three-cell row show and the
     * stride used to index the page's items.
     */
    public void setColumnCount(int columnCount, int rowCount) {
        this.columnCount = columnCount;
    }

    public void setData(ArrayList<ArrayList<Customize>> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getRealCount() {
        // With no pages the whole pager is hidden and zero is reported.
        if (CollectionUtils.isEmpty(data)) {
            pager.setVisibility(View.GONE);
            return 0;
        } else {
            pager.setVisibility(View.VISIBLE);
        }
        // The page hint is shown only when there is more than one page to move between.
        if (data.size() == 1) {
            pager.setHintViewVisibility(View.GONE);
        } else {
            pager.setHintViewVisibility(View.VISIBLE);
        }
        return data.size();
    }

    @Override
    public View getView(ViewGroup container, int position) {
        final ArrayList<Customize> items = data.get(position);
        View view = inflater.inflate(R.layout.layout_portal_banner_grid_item, null);
        // Cell ids laid out as three rows of three, so [j][k] is row j, column k.
        int[][] sdvRes = new int[][]{{R.id.sdv_pic1, R.id.sdv_pic2, R.id.sdv_pic3}, {R.id.sdv_pic4, R.id.sdv_pic5, R.id.sdv_pic6}, {R.id.sdv_pic7, R.id.sdv_pic8, R.id.sdv_pic9},};
        for (int j = 0; j < 3; j++) {
            for (int k = 0; k < 3; k++) {
                final SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(sdvRes[j][k]);
                if (k >= columnCount) {
                    simpleDraweeView.setVisibility(View.GONE);
                    continue;
                }
                else {
                    // Cell height follows the width by ratio, e.g. width 300 and ratio 0.75 give
                    // 225 px; a ratio of zero or less falls back to a fixed 75 dp.
                    simpleDraweeView.getLayoutParams().width = itemWidth;
                    if (ratio > 0){
                        simpleDraweeView.getLayoutParams().height = (int) (itemWidth * ratio);
                    } else {
                        simpleDraweeView.getLayoutParams().height = DisplayUtils.dp2px(75);
                    }
                    simpleDraweeView.requestLayout();
                }
                // Item index is row times column count plus column, so with two columns row 1,
                // column 0 takes item 2; cells past the end of the page's list get no image and no
                // click.
                if (items.size() > columnCount * j + k) {
                    simpleDraweeView.setVisibility(View.VISIBLE);
                    final Customize item = items.get(columnCount * j + k);
                    DisplayUtils.loadImage(simpleDraweeView, item.getImgUrl());
                    simpleDraweeView.setOnClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            CommonRedirectActivity.redirect(context, item.getAction());
                        }
                    });
                }
            }
        }
        return view;
    }
}
