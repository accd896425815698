/*
 * Shows the portal workbench as a list where each row is one WorkBenchItem: a header built from
 * its main config plus two or four app slots taken from its DS items, each slot with an optional
 * unread badge. getItemViewType picks the row layout from the DS item count, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder hands the item to that holder's bind. Both
 * holders share the adapter's bindDsItem, getDsItem and bindBadge helpers, which is why they are
 * inner classes with access to the adapter's context.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.biz.function.FunctionGroupRepository;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;

import java.util.List;

public class PortalWorkbenchAdapter extends RecyclerView.Adapter {

    /**
     * Used both to inflate row layouts and as the launch context when a slot is tapped.
     */
    private Context context;
    /**
     * Kept as passed in, not copied; positions index this list directly.
     */
    private List<ConfigVo.WorkBenchItem> workbenchItems;

    public PortalWorkbenchAdapter(Context context, List<ConfigVo.WorkBenchItem> workbenchItems) {
        this.context = context;
        this.workbenchItems = workbenchItems;
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(workbenchItems) ? 0 : workbenchItems.size();
    }

    // Up to two entries use the two-slot layout, more use the four-slot layout
    @Override
    public int getItemViewType(int position) {
        // Example: an item with three DS items gives type 2 (four-slot); one with none, one or two
        // gives type 1, so an item without DS items still gets a two-slot row with both slots
        // hidden. Items beyond the fourth are never shown.
        ConfigVo.WorkBenchItem item = workbenchItems.get(position);
        if(CollectionUtils.isNotEmpty(item.getDsItems())){
            if(item.getDsItems().size() <=2){
                return 1;
            }
            return 2;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders created by the default branch of onCreateViewHolder match neither type and are
        // left unbound.
        if(holder instanceof FourViewHolder){
            ((FourViewHolder)holder).bind(workbenchItems.get(position));
        }else if(holder instanceof TwoViewHolder){
            ((TwoViewHolder)holder).bind(workbenchItems.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case 1:
                holder = new TwoViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_portal_workbench_item2,parent,false));
                break;
            case 2:
                holder = new FourViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_portal_workbench_item4,parent,false));
                break;
            default:
                // Any other view type gets an empty placeholder view; getItemViewType returns only
                // 1 or 2, so this branch is reached only if that changes.
                holder = new RecyclerView.ViewHolder(new View(context)){};
                break;
        }
        return holder;
    }

    public class FourViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.sdv_icon1)
        SimpleDraweeView mSdvIcon1;
        @BindView(R.id.tv_name1)
        TextView mTvName1;
        @BindView(R.id.sdv_icon3)
        SimpleDraweeView mSdvIcon3;
        @BindView(R.id.tv_name3)
        TextView mTvName3;
        @BindView(R.id.sdv_icon2)
        SimpleDraweeView mSdvIcon2;
        @BindView(R.id.tv_name2)
        TextView mTvName2;
        @BindView(R.id.sdv_icon4)
        SimpleDraweeView mSdvIcon4;
        @BindView(R.id.tv_name4)
        TextView mTvName4;
        @BindView(R.id.ll_container1)
        View mLlContainer1;
        @BindView(R.id.ll_container2)
        View mLlContainer2;
        @BindView(R.id.ll_container3)
        View mLlContainer3;
        @BindView(R.id.ll_container4)
        View mLlContainer4;
        @BindView(R.id.unread_count)
        TextView mTvUnreadCount;
        @BindView(R.id.unread_count2)
        TextView mTvUnreadCount2;
        @BindView(R.id.unread_count3)
        TextView mTvUnreadCount3;
        @BindView(R.id.unread_count4)
        TextView mTvUnreadCount4;
        @BindView(R.id.red_dot)
        ImageView mIvRedDot;
        @BindView(R.id.red_dot2)
        ImageView mIvRedDot2;
        @BindView(R.id.red_dot3)
        ImageView mIvRedDot3;
        @BindView(R.id.red_dot4)
        ImageView mIvRedDot4;
        @BindView(R.id.sdv_scene)
        SimpleDraweeView mSdvScene;
        @BindView(R.id.tv_scene_name)
        TextView mTvSceneName;
        @BindView(R.id.rl_scene_container)
        View mRlSceneContainer;

        public FourViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the annotated fields from itemView through the FourViewHolder
            // binding class; it must run before bind is called.
            ButterKnife.bind(this,itemView);
        }

        public void bind(ConfigVo.WorkBenchItem workBenchItem){
            // Every slot and badge is set on each bind, visible or hidden, because a recycled
            // holder still shows whatever the previous item left in it.
            bindDsItem(workBenchItem.getMainConfig(),mSdvScene,mTvSceneName,mRlSceneContainer);
            bindDsItem(getDsItem(workBenchItem,0),mSdvIcon1,mTvName1,mLlContainer1);
            bindDsItem(getDsItem(workBenchItem,1),mSdvIcon2,mTvName2,mLlContainer2);
            bindDsItem(getDsItem(workBenchItem,2),mSdvIcon3,mTvName3,mLlContainer3);
            bindDsItem(getDsItem(workBenchItem,3),mSdvIcon4,mTvName4,mLlContainer4);
            // Badges use the same indexes as the slots, so the badge in slot k always reflects DS
            // item k.
            bindBadge(getDsItem(workBenchItem,0),mTvUnreadCount,mIvRedDot);
            bindBadge(getDsItem(workBenchItem,1),mTvUnreadCount2,mIvRedDot2);
            bindBadge(getDsItem(workBenchItem,2),mTvUnreadCount3,mIvRedDot3);
            bindBadge(getDsItem(workBenchItem,3),mTvUnreadCount4,mIvRedDot4);
        }

    }

    public class TwoViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.sdv_icon1)
        SimpleDraweeView mSdvIcon1;
        @BindView(R.id.tv_name1)
        TextView mTvName1;
        @BindView(R.id.sdv_icon2)
        SimpleDraweeView mSdvIcon2;
        @BindView(R.id.tv_name2)
        TextView mTvName2;
        @BindView(R.id.ll_container1)
        View mLlContainer1;
        @BindView(R.id.ll_container2)
        View mLlContainer2;
        @BindView(R.id.unread_count)
        TextView mTvUnreadCount;
        @BindView(R.id.unread_count2)
        TextView mTvUnreadCount2;
        @BindView(R.id.red_dot)
        ImageView mIvRedDot;
        @BindView(R.id.red_dot2)
        ImageView mIvRedDot2;
        @BindView(R.id.sdv_scene)
        SimpleDraweeView mSdvScene;
        @BindView(R.id.tv_scene_name)
        TextView mTvSceneName;
        @BindView(R.id.rl_scene_container)
        View mRlSceneContainer;

        public TwoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        public void bind(ConfigVo.WorkBenchItem workBenchItem){
            // Only DS items 0 and 1 are shown here; getItemViewType routes items with more entries
            // to the four-slot row.
            bindDsItem(workBenchItem.getMainConfig(),mSdvScene,mTvSceneName,mRlSceneContainer);
            bindDsItem(getDsItem(workBenchItem,0),mSdvIcon1,mTvName1,mLlContainer1);
            bindDsItem(getDsItem(workBenchItem,1),mSdvIcon2,mTvName2,mLlContainer2);
            bindBadge(getDsItem(workBenchItem,0),mTvUnreadCount,mIvRedDot);
            bindBadge(getDsItem(workBenchItem,1),mTvUnreadCount2,mIvRedDot2);
        }

    }

    /**
     * An absent item hides the container with INVISIBLE, not GONE, so the remaining slots keep
     * their positions in the row.
     */
    public void bindDsItem(ConfigVo.DsItem item,SimpleDraweeView sdvIcon,TextView tvName,View viewContainer){
        if(item == null){
            viewContainer.setVisibility(View.INVISIBLE);
            return;
        }
        viewContainer.setVisibility(View.VISIBLE);
        DisplayUtils.loadImage(sdvIcon,item.getCover());
        tvName.setText(item.getTitle());
        // A fresh listener replaces the one from any earlier bind; the debouncing listener ignores
        // rapid repeat taps, and the captured item decides which url opens.
        viewContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CommonRedirectActivity.openUrl(context,item.getUrl());
            }
        });
    }

    /**
     * Returns the DS item at index i, or null when the list is empty or shorter than i+1; for
     * example three items and i = 3 gives null, which callers treat as a hidden slot and hidden
     * badge.
     */
    public ConfigVo.DsItem getDsItem(ConfigVo.WorkBenchItem workBenchItem,int i){
        if(CollectionUtils.isNotEmpty(workBenchItem.getDsItems()) && workBenchItem.getDsItems().size() > i){
            return workBenchItem.getDsItems().get(i);
        }else {
            return null;
        }
    }
    /**
     * Badge style comes from getBadgeType: type 1 shows a numeric count, type 2 a plain dot, any
     * other type neither; both also need an unread count above zero.
     */
    public void bindBadge(ConfigVo.DsItem dsItem, TextView tvBadge, ImageView ivBadge){
        if(dsItem == null){
            tvBadge.setVisibility(View.GONE);
            ivBadge.setVisibility(View.GONE);
            return;
        }
        int type = FunctionGroupRepository.getBadgeType(dsItem.getAppId());
        int unreadCount = 0;
        // appId is parsed as an int only when non-empty, so it must hold a decimal integer; a
        // non-numeric value throws NumberFormatException. An empty appId keeps the count at zero,
        // which hides both badges.
        if(!TextUtils.isEmpty(dsItem.getAppId())){
            unreadCount = FunctionGroupRepository.getUnreadCount(Integer.parseInt(dsItem.getAppId()));
        }
        if(type == 1 && unreadCount > 0){
            tvBadge.setVisibility(View.VISIBLE);
            // Counts above 99 are capped: 150 shows "99+", 7 shows "7".
            tvBadge.setText(unreadCount >99 ? "99+":(unreadCount + ""));
        }else {
            tvBadge.setVisibility(View.GONE);
        }
        if(type == 2 && unreadCount > 0){
            ivBadge.setVisibility(View.VISIBLE);
        }else {
            ivBadge.setVisibility(View.GONE);
        }
    }
}
