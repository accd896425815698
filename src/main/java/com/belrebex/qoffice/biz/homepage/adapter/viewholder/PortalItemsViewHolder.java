package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.belrebex.qoffice.biz.homepage.model.PortalContentVo;

import java.util.ArrayList;
import java.util.List;

import app.core.common.util.AppGlobals;

/**
 * A portal card in its plainest form: the element's content items as rows (the name, with the
 * description or the time below it), a tap on a row opening that item, and "more" opening the
 * element's more action. With no items it shows the layout's empty view, or collapses when the
 * layout has none. The cards that the first commit names but does not define (announcements,
 * banners, tables, charts, approvals, the directory ...) are this card under their own names.
 */
public abstract class PortalItemsViewHolder extends BaseViewHolder {

    protected final Context context;
    /** The rows' container: the layout's ll_items, else a list added to the item view. */
    protected final LinearLayout itemsLayout;

    public PortalItemsViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        LinearLayout layout = itemView.findViewById(R.id.ll_items);
        if (layout == null) {
            layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            if (itemView instanceof ViewGroup) {
                ((ViewGroup) itemView).addView(layout, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        itemsLayout = layout;
        if (moreView != null) {
            moreView.setOnClickListener(v -> onMoreClicked());
        }
    }

    /**
     * The rows shown: the element's content items, none when it has no content.
     */
    protected List<ItemDTOVo> getItems() {
        PortalContentVo content = element.getContentVo();
        if (content == null || content.getItems() == null) {
            return new ArrayList<>();
        }
        return content.getItems();
    }

    /**
     * The apps shown after the rows (each opened as its function); none here.
     */
    protected List<FunctionDetail> getApps() {
        return new ArrayList<>();
    }

    /**
     * The element's configured apps (config apps); none without config.
     */
    protected List<FunctionDetail> getConfigApps() {
        ConfigVo config = element.getConfigVo();
        return config == null || config.getApps() == null ? new ArrayList<>() : config.getApps();
    }

    /**
     * The element's configured links as rows: its top link, then its link group (title, subtitle
     * below it, opening its url); none without config.
     */
    protected List<ItemDTOVo> getConfigLinks() {
        List<ItemDTOVo> items = new ArrayList<>();
        ConfigVo config = element.getConfigVo();
        if (config == null) {
            return items;
        }
        List<ConfigVo.DsItem> links = new ArrayList<>();
        if (config.getTopDs() != null) {
            links.add(config.getTopDs());
        }
        if (config.getDsItems() != null) {
            links.addAll(config.getDsItems());
        }
        for (ConfigVo.DsItem link : links) {
            if (link == null || TextUtils.isEmpty(link.getTitle())) {
                continue;
            }
            ItemDTOVo item = new ItemDTOVo();
            item.setName(link.getTitle());
            item.setDesc(link.getSubTitle());
            item.setUrl(link.getUrl());
            items.add(item);
        }
        return items;
    }

    @Override
    protected void applyContentState(boolean isLocal) {
        List<ItemDTOVo> items = getItems();
        itemsLayout.removeAllViews();
        for (ItemDTOVo item : items) {
            itemsLayout.addView(createRow(item));
        }
        List<FunctionDetail> apps = getApps();
        for (FunctionDetail app : apps) {
            if (app == null) {
                continue;
            }
            ItemDTOVo item = new ItemDTOVo();
            item.setName(app.getAppName());
            View row = createRow(item);
            row.setOnClickListener(v -> AppGlobals.openFunction(context, app));
            itemsLayout.addView(row);
        }
        boolean empty = items.isEmpty() && apps.isEmpty();
        if (emptyView != null) {
            showEmptyOrContent(empty, itemsLayout);
        } else if (empty) {
            collapse();
        } else {
            restoreLayout();
        }
    }

    /**
     * One row: the item's name, and below it its description or, without one, its time.
     */
    protected View createRow(ItemDTOVo item) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        int padding = DisplayUtils.dp2px(15);
        row.setPadding(padding, DisplayUtils.dp2px(10), padding, DisplayUtils.dp2px(10));
        TextView name = new TextView(context);
        name.setId(R.id.tv_name);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        name.setTextColor(ContextCompat.getColor(context, R.color.c_dark));
        name.setText(item.getName());
        row.addView(name);
        String sub = describe(item);
        if (!TextUtils.isEmpty(sub)) {
            TextView desc = new TextView(context);
            desc.setId(R.id.tv_desc);
            desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            desc.setTextColor(ContextCompat.getColor(context, R.color.c_gray4));
            desc.setText(sub);
            row.addView(desc);
        }
        row.setOnClickListener(v -> onItemClicked(item));
        return row;
    }

    /**
     * The row's second line: the item's description, else its time, else nothing.
     */
    protected String describe(ItemDTOVo item) {
        if (!TextUtils.isEmpty(item.getDesc())) {
            return item.getDesc();
        }
        return item.getTime() > 0 ? TimeUtils.formatTime(item.getTime()) : null;
    }

    /**
     * The item's columns (a table row, a chart's values) joined by two spaces; null without any.
     */
    protected static String joinCols(ItemDTOVo item) {
        List<String> cols = item.getCols();
        return cols == null || cols.isEmpty() ? null : TextUtils.join("  ", cols);
    }

    /**
     * Opens the tapped item.
     */
    protected void onItemClicked(ItemDTOVo item) {
        AppGlobals.openItem(context, item);
    }

    /**
     * Opens the element's more action, else its configured url.
     */
    protected void onMoreClicked() {
        if (openMoreAction(context) && element != null && element.getConfigVo() != null) {
            com.belrebex.core.common.CommonRedirectActivity.start(context, element.getConfigVo().getUrl());
        }
    }
}
