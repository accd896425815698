/*
 * Pages a popup's folders through a ViewPager: each page is one list of Folder, turned into
 * PickOptions by PopupMenuBuilder and shown by a CustomActionAdapter in a four-column grid. The
 * page view itself is the object handed back to the pager, which is why isViewFromObject compares
 * by identity and destroyItem removes that same view.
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
import com.belrebex.minisinglesdk.myminipopfunction.model.Folder;
import com.belrebex.minisinglesdk.myminipopfunction.model.MiniAppInfo;
import com.belrebex.minisinglesdk.myminipopfunction.model.PickOptions;

import java.util.ArrayList;
import java.util.List;

public class CustomPagerAdapter extends PagerAdapter {

    private List<List<Folder>> pages = new ArrayList<>();
    private Context context;
    /**
     * Despite its name this holds the mini app info, passed both to PopupMenuBuilder and as the
     * adapter's MiniAppInfo; the popup itself is host.
     */
    private MiniAppInfo dialog;
    private MiniSelfPopup host;

    public CustomPagerAdapter(Context context, MiniSelfPopup host, List<List<Folder>> pages, MiniAppInfo dialog) {
        super();
        this.pages = pages;
        this.context = context;
        this.dialog = dialog;
        this.host = host;
    }


    /**
     * Items are rebuilt on every call, so each instantiation of a page gets a fresh list.
     */
    private List<PickOptions> getCustomItems(int index) {
        return PopupMenuBuilder.buildMenuItems(context, dialog, pages.get(index));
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
        RecyclerView recyclerView = view.findViewById(R.id.rv_type);
        // Four columns per row; the cells keep the item layout's own width because the adapter is
        // built without fullWidth.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        if (recyclerView.getAdapter() != null) {
            recyclerView.setAdapter(recyclerView.getAdapter());
        } else {
            CustomActionAdapter pagerAdapter = new CustomActionAdapter(context, host, getCustomItems(position), dialog);
            recyclerView.setAdapter(pagerAdapter);
        }
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
