/*
 * Shows a portal's menus as a flat, indented tree below a logo header, expands and collapses
 * branches in place, and reports taps on leaf menus on the EventBus. The menus list holds every
 * node in display order. Position 0 is the header and position p binds menus.get(p - 1).
 * Collapsing changes flags on the shared AppMenuVo objects and then rebinds everything, and rows
 * with the hide flag or menu id 0 are given zero height rather than removed. The selected leaf is
 * read from CacheManager2 on each bind, so highlighting follows whatever that cache holds at that
 * moment.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.adapter.BaseViewHolder;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.core.eventbus.EventSelectPortal;
import com.belrebex.qoffice.biz.homepage.model.AppMenuVo;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MenuTreeAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    /**
     * Flat list of all nodes. A node's children are found by matching their pid to its menuId, not
     * by their position.
     */
    private List<AppMenuVo> menus;
    private long portalId;

    public MenuTreeAdapter(Context context, List<AppMenuVo> menus, long portalId) {
        this.context = context;
        this.menus = menus;
        this.portalId = portalId;
    }

    /**
     * Matches only when both menus are non-null and share id and name. TextUtils.equals treats two
     * null names as equal, and a null cached selection never matches.
     */
    private boolean isSameMenu(AppMenuVo old, AppMenuVo newOne) {
        if (null != old && null != newOne && old.getMenuId() == newOne.getMenuId() && TextUtils.equals(old.getMenuName(), newOne.getMenuName())) {
            return true;
        }
        return false;
    }

    /**
     * Scans the whole list for nodes whose pid equals father's id, sets their hide flag and clears
     * their collapsed flag, then recurses into children that are fathers, so each father visited
     * costs one full scan. Because collapsed is reset to false, expanding a branch reopens every
     * descendant even if it was collapsed before.
     */
    private void applyHideToChildren(AppMenuVo father, boolean isHideChild) {
        for (AppMenuVo m : menus) {
            if (m.getPid() == father.getMenuId()) {
                m.setCollapsed(false);
                m.setHide(isHideChild);
                if (m.isFather()) {
                    applyHideToChildren(m, isHideChild);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list still yields 1 so the header is always shown; e.g. 4 menus give 5
        // rows.
        if (CollectionUtils.isNotEmpty(menus)) {
            return menus.size() + 1;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int posotion) {
        switch (getItemViewType(posotion)) {
            case 1:
                AvatarImageView logo = holder.getView(R.id.aiv_logo);
                logo.setRadius(CommonUtils.dp2px(4));
                logo.setImageResource(R.mipmap.logo);
                break;
            case 2:
                AppMenuVo menu = menus.get(posotion - 1);
                View rootLayout = holder.getView(R.id.root_layout);
                // Hidden rows keep their place and only get zero height, and menu id 0 counts as
                // hidden. The break skips the rest of the binding for such rows.
                if (menu.getMenuId() == 0L || menu.isHide()) {
                    rootLayout.getLayoutParams().height = 0;
                    break;
                } else {
                    rootLayout.getLayoutParams().height = CommonUtils.dp2px(55);
                }
                holder.setText(R.id.tv_name, menu.getMenuName());
                FontIcon collapseFi = holder.getView(R.id.fi_separate);
                ImageView iconSep = holder.getView(R.id.iv_separate);
                FrameLayout flSep = holder.getView(R.id.fl_separate);
                RelativeLayout.LayoutParams paramsSep = (RelativeLayout.LayoutParams) flSep.getLayoutParams();
                // Indents 15 dp per level, e.g. level 3 gives a 45 dp left margin.
                paramsSep.leftMargin = menu.getLevel() * CommonUtils.dp2px(15);
                flSep.setLayoutParams(paramsSep);
                iconSep.setVisibility(View.GONE);
                collapseFi.setVisibility(View.GONE);
                if (menu.isFather()) {
                    // Captured at bind time. The listener inverts it, which stays correct because
                    // notifyDataSetChanged rebinds every row with the new state.
                    final boolean collapsed = menu.isCollapsed();
                    holder.itemView.setBackgroundResource(R.color.c_white);
                    holder.setTextColor(R.id.tv_name, context.getResources().getColor(R.color.c_dark));
                    holder.getView(R.id.fi_selected).setVisibility(View.GONE);
                    collapseFi.setVisibility(View.VISIBLE);
                    collapseFi.setText(collapsed ? R.string.icon_font_xiayiji_fill : R.string.icon_font_xiala1);
                    holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            // Once the children are flagged hidden, the rebind from
                            // notifyDataSetChanged shrinks their rows to zero height.
                            boolean willHide = !collapsed;
                            menu.setCollapsed(willHide);
                            applyHideToChildren(menu, willHide);
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    // Only leaves deeper than level 2 get the extra separator icon.
                    if (menu.getLevel() > 2) {
                        iconSep.setVisibility(View.VISIBLE);
                    }
                    // The selection is cached per portal, e.g. under "portal_selected_menu42" for
                    // portalId 42. This adapter only reads it.
                    AppMenuVo selectedMenu = CacheManager2.getInstance().getObject("portal_selected_menu" + portalId, AppMenuVo.class);
                    holder.itemView.setBackgroundResource(R.drawable.white_item_click);
                    holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            // The last flag is true when the tapped leaf differs from the cached
                            // selection and false when the already selected leaf is tapped again.
                            EventBus.getDefault().post(new EventSelectPortal(portalId, menu, !isSameMenu(selectedMenu, menu)));
                        }
                    });
                    if (isSameMenu(selectedMenu, menu)) {
                        holder.setTextColor(R.id.tv_name, context.getResources().getColor(R.color.c_brand));
                        holder.getView(R.id.fi_selected).setVisibility(View.VISIBLE);
                    } else {
                        holder.setTextColor(R.id.tv_name, context.getResources().getColor(R.color.c_dark));
                        holder.getView(R.id.fi_selected).setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Type 1 uses the header layout, and every other type uses the menu row layout.
        switch (type) {
            case 1:
                return new BaseViewHolder(context, LayoutInflater.from(context).inflate(R.layout.layout_protal_tree_item_header, viewGroup, false));
            case 2:
                return new BaseViewHolder(context, LayoutInflater.from(context).inflate(R.layout.layout_protal_tree_item_info, viewGroup, false));
            default:
                return new BaseViewHolder(context, LayoutInflater.from(context).inflate(R.layout.layout_protal_tree_item_info, viewGroup, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; all later positions are menu rows.
        if (position == 0) {
            return 1;
        } else {
            return 2;
        }
    }
}
