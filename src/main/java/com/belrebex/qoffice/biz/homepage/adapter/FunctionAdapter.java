package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.base.core.widget.adapter.BaseListAdapter;
import com.belrebex.base.core.widget.adapter.BaseViewHolder;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.biz.function.CustomAppActivity;
import com.belrebex.qoffice.biz.function.CustomGroupActivity;
import com.belrebex.qoffice.biz.function.FunctionGroupRepository;
import com.belrebex.qoffice.biz.function.MoreFunctionActivity;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.function.model.FunctionGroup;
import com.belrebex.qoffice.biz.homepage.view.ShadowLayout;
import sdk.core.base.analytics.AnalyticsManager;
import app.core.common.util.AppGlobals;

import java.util.List;

public class FunctionAdapter extends BaseListAdapter<FunctionDetail> {
    /**
     * customGroups, customGroupName and customApps are read only by onItemClick for the -1000
     * entry, to choose which screen to open.
     */
    private List<FunctionGroup> customGroups;
    private String customGroupName;
    private List<FunctionDetail> customApps;
    private String moreIconUrl;
    private String textColor;
    private Boolean showShadow;
    public FunctionAdapter(Context context, int itemLayoutId, List<FunctionDetail> datas) {
        super(context, itemLayoutId, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, final FunctionDetail item) {
        holder.setText(R.id.tv_function_name, item.getAppName());
        // A null or empty color keeps the layout's own text color; otherwise the string must be
        // one Color.parseColor accepts, such as "#333333", or parsing throws.
        if (!TextUtils.isEmpty(textColor)) {
            holder.setTextColor(R.id.tv_function_name, Color.parseColor(textColor));
        }
        SimpleDraweeView iconIv = (SimpleDraweeView) holder.getView(R.id.sdv_icon);
        ShadowLayout shadowLayout = holder.getView(R.id.shadow_layout);
        LogUtils.debug("image","PortalFunctionAdapter name="+item.getAppName()+"url="+item.getIconUrl());
        // The -1000 entry uses moreIconUrl when it is set and falls back to the bundled more icon;
        // every other entry loads its own icon URL.
        if(item.getAppId() == -1000){
            if(TextUtils.isEmpty(moreIconUrl)){
                iconIv.setImageResource(R.drawable.ic_func_more);
            }else{
                DisplayUtils.loadImage(iconIv, moreIconUrl);
            }

        }else{
            DisplayUtils.loadImage(iconIv, item.getIconUrl());
        }
        if (shadowLayout != null) {
            // A partly transparent black shadow when enabled and a fully transparent one
            // otherwise, so the shadow is hidden without removing the layout.
            if (showShadow){
                shadowLayout.setmShadowColor(0x33000000);
            }else {
                shadowLayout.setmShadowColor(0x00000000);
            }
        }
        // Read once per bind and captured by both click listeners, so a tap acts on the count that
        // was current when the row was bound.
        int unreadCount = FunctionGroupRepository.getUnreadCount(item.getAppId());
        holder.itemView.setOnClickListener(v -> onItemClick(item, unreadCount));
        if (shadowLayout != null) {
            shadowLayout.setOnClickListener(v -> onItemClick(item, unreadCount));
        }

        TextView unreadCountTv = holder.getView(R.id.unread_count);
        View redDot = holder.getView(R.id.red_dot);
        if (unreadCountTv != null) {
            // markType 1 shows a numeric badge capped at "99+" (120 unread shows "99+", 8 shows
            // "8"); markType 2 shows only the red dot; any other type, or a count of zero, hides
            // both.
            if (item.getMarkType() == 1 && unreadCount > 0) {
                unreadCountTv.setVisibility(View.VISIBLE);
                unreadCountTv.setText(unreadCount > 99? "99+": FunctionGroupRepository.getUnreadCount(item.getAppId()) + "");
            } else {
                unreadCountTv.setVisibility(View.GONE);
            }
        }
        if (redDot != null) {
            if (item.getMarkType() == 2 && unreadCount > 0) {
                redDot.setVisibility(View.VISIBLE);
            } else {
                redDot.setVisibility(View.GONE);
            }
            }
    }

    public void onItemClick(FunctionDetail item, int unreadCount) {
        // Checked in order: a non-empty action URL wins; with no custom group name the
        // more-functions screen opens; with a name but no custom groups only the custom apps are
        // shown; otherwise both groups and apps are passed on.
        if(item.getAppId() == -1000){
            if(!TextUtils.isEmpty(item.getAction())) {
                CommonRedirectActivity.start(context, item.getAction());
            } else if (TextUtils.isEmpty(customGroupName)) {
                MoreFunctionActivity.start(context);
            } else if (CollectionUtils.isEmpty(customGroups)){
                CustomAppActivity.start(context, customGroupName, customApps);
            } else {
                CustomGroupActivity.start(context, customGroupName, customApps, customGroups);
            }
        }else{
            if (item.getMarkType() == 2 && unreadCount > 0) {
                // Opening a red-dot function stores 0 under "function_unread_count" plus the app
                // id, then rebinds all rows so the dot is redrawn.
                CacheManager2.getInstance().putInt("function_unread_count" +item.getAppId(), 0);
                notifyDataSetChanged();
            }
            AnalyticsManager.getInstance()
                    .sendAnalyticsDot(
                            "APP#AP#VIEW#id#name#projectId".replace("id", item.getAppId() + "").replace("name", item.getAppName()));

            AppGlobals.openFunctionDetail(context, item);
        }
    }


    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setCustomGroupName(String customGroupName) {
        this.customGroupName = customGroupName;
    }

    public void setCustomGroups(List<FunctionGroup> customGroups) {
        this.customGroups = customGroups;
    }

    public void setMoreIconUrl(String moreIconUrl) {
        this.moreIconUrl = moreIconUrl;
    }

    public void setCustomApps(List<FunctionDetail> customApps) {
        this.customApps = customApps;
    }

    public void setShowShadow(Boolean showShadow) {
        this.showShadow = showShadow;
    }
}
