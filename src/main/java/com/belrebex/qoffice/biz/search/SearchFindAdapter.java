/*
 * Binds each suggested search in a list that the caller owns to one cell inflated from the
 * caller's layout. Each cell shows the item's name and, when the layout has an icon view, its
 * image. A tap opens the item's action in the common web view. Holder finds the views once per
 * inflated cell. Each bind reads the item from the list again, so changes the caller announces
 * with notifyDataSetChanged show on the next bind.
 */
package com.belrebex.qoffice.biz.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.minisinglesdk.utils.ClickThrottle;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * The "search find" block of the search screen: one cell per suggested search (icon and title,
 * layout with icon and tv_name); a tap opens its action page. The list is the caller's: it
 * changes it and calls notifyDataSetChanged.
 */
public class SearchFindAdapter extends RecyclerView.Adapter<SearchFindAdapter.Holder> {

    private final Context context;
    private final int layoutId;
    private final List<Customize.SearchFind> items;

    public SearchFindAdapter(Context context, int layoutId, List<Customize.SearchFind> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Customize.SearchFind item = items.get(position);
        holder.name.setText(item.getName());
        // The layout comes from the caller and may have no R.id.icon view; findViewById then
        // returns null and the image is skipped.
        if (holder.icon != null) {
            DisplayUtils.loadImage(holder.icon, item.getIconUrl());
        }
        // The listener captures this position's item, so binding a recycled cell replaces the old
        // listener with one for the new item.
        holder.itemView.setOnClickListener(v -> {
            // A throttled tap (checkThrottle returns true) or an item with an empty action opens
            // nothing.
            if (ClickThrottle.checkThrottle() || TextUtils.isEmpty(item.getAction())) {
                return;
            }
            CommonWebViewActivity.start(context, item.getAction());
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and gives no cells.
        return items == null ? 0 : items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final SimpleDraweeView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.tv_name);
        }
    }
}
