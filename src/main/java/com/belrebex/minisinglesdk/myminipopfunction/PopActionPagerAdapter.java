/*
 * Splits card actions into ViewPager pages, each a list of PopActionBean shown in a four-column
 * grid by its own PopActionAdapter. The confirm listener stored here is copied into each page's
 * adapter when that page is instantiated, so setConfirmListener must be called before the pager
 * builds its pages; pages already created keep the listener they had.
 */
package com.belrebex.minisinglesdk.myminipopfunction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.model.PopActionBean;
import com.belrebex.minisinglesdk.widget.BasePopWindow;

import java.util.ArrayList;
import java.util.List;

public class PopActionPagerAdapter extends PagerAdapter {

    private List<List<PopActionBean>> pages = new ArrayList<>();
    private Context context;
    /**
     * Holds only the RecyclerView of the most recently instantiated page; each call to
     * instantiateItem overwrites it.
     */
    private RecyclerView recyclerView;
    private BasePopWindow dialog;
    private MiniCardPopup.OnConfirmClickListener listener;

    public PopActionPagerAdapter(Context context, BasePopWindow dialog, List<List<PopActionBean>> pages) {
        super();
        this.pages = pages;
        this.context = context;
        this.dialog = dialog;
    }

    private List<PopActionBean> getPageItems(int index) {
        // Returns the page's list itself, so the adapter shows and indexes those same beans.
        return pages.get(index);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.miniapp_item_view_pager_layout, null);
        recyclerView = view.findViewById(R.id.rv_type);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        if (recyclerView.getAdapter() != null) {
            recyclerView.setAdapter(recyclerView.getAdapter());
        } else {
            PopActionAdapter pagerAdapter = new PopActionAdapter(context, dialog, getPageItems(position));
            recyclerView.setAdapter(pagerAdapter);
        }
        if(recyclerView != null) {
            ((PopActionAdapter)recyclerView.getAdapter()).setConfirmListener(listener);
        }
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setConfirmListener(MiniCardPopup.OnConfirmClickListener listener) {
        this.listener =  listener;
    }
}
