/*
 * Shows a popup with a bottom animation for one mini app: its icon and name, an about row, a
 * confirm button that dismisses, and a menu built from the app's folder lists. create chooses the
 * form. When systemMenus and customMenus are both non-empty and the actionConfig flags are
 * non-zero, it clears pagedMenu and uses the double layout with two horizontal lists; otherwise it
 * sets pagedMenu and uses the paged layout with a ViewPager and a dot indicator. The constructor
 * reads pagedMenu to decide which views it looks up, so the layout and the flag must agree.
 */
package com.belrebex.minisinglesdk.myminipopfunction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.myminipopfunction.model.Folder;
import com.belrebex.minisinglesdk.myminipopfunction.model.MiniAppInfo;
import com.belrebex.minisinglesdk.myminipopfunction.model.PickOptions;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.minisinglesdk.utils.ThreadUtils;
import com.belrebex.minisinglesdk.widget.BasePopWindow;
import com.belrebex.minisinglesdk.widget.CircleIndicatorView;
import com.belrebex.minisinglesdk.widget.DensityUtils;
import com.belrebex.minisinglesdk.widget.MagicImageView;

import java.util.ArrayList;
import java.util.List;

public class MiniSelfPopup extends BasePopWindow {
    TextView nameView;
    MagicImageView iconView;
    TextView confirmView;
    RelativeLayout aboutLayout;
    RecyclerView systemList;
    RecyclerView customList;
    private MiniAppInfo miniApp;
    private CustomActionAdapter systemAdapter = null;
    private CustomActionAdapter customAdapter = null;

    private CircleIndicatorView indicator;
    private ViewPager viewPager;

    /**
     * Called directly, the layout must hold vp_type and indicator when pagedMenu is true, or
     * rv_system and rv_custom when it is false.
     */
    public MiniSelfPopup(Context context, int selfLayoutId, MiniAppInfo miniApp, boolean mainThread) {
        super(context, selfLayoutId, mainThread);
        this.miniApp = miniApp;
        nameView = (TextView) view.findViewById(R.id.tv_name);
        iconView = (MagicImageView) view.findViewById(R.id.img_title);
        confirmView = (TextView) view.findViewById(R.id.tv_confirm);
        aboutLayout = (RelativeLayout) view.findViewById(R.id.rl_about);
        iconView.setImageUrl(miniApp.iconUrl);
        nameView.setText(miniApp.name);
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Broadcasts action type 3 in a fresh bundle and dismisses, as the grid popup's
                // about row does.
                Intent intent = new Intent("mini_action_type");
                Bundle bundle = new Bundle();
                bundle.putInt("mini_action_type", 3);
                intent.putExtras(bundle);
                context.sendBroadcast(intent);
                dismiss();
            }
        });
        popupWindow.setAnimationStyle(R.style.miniapp_PopupAnimationBottom);
        if (miniApp.pagedMenu) {
            viewPager = (ViewPager) view.findViewById(R.id.vp_type);
            indicator = (CircleIndicatorView) view.findViewById(R.id.indicator);
            // Same indicator styling as the card popup: 2dp dots, 5dp apart, gray5 when selected
            // and white otherwise.
            indicator.setRadius(DensityUtils.dp2px(2));
            indicator.setSelectColor(ContextCompat.getColor(mActivity, R.color.miniapp_c_gray5));
            indicator.setSpace(DensityUtils.dp2px(5));
            indicator.setDotNormalColor(ContextCompat.getColor(mActivity, R.color.miniapp_c_white));
            List<List<Folder>> pages = buildPages(miniApp);
            if (pages.size() > 1) {
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.GONE);
            }
            // As in the card popup, the pager height follows the first page: more than 4 folders
            // gives 250dp, otherwise 120dp; an empty page list hides the pager and skips the
            // posted resize.
            if (CollectionUtils.isCollectionNotEmpty(pages)) {
                viewPager.setVisibility(View.VISIBLE);
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
                        if (pages.get(0).size() > 4) {
                            layoutParams.height = DensityUtils.dp2px(250);
                        } else {
                            layoutParams.height = DensityUtils.dp2px(120);
                        }
                        viewPager.setLayoutParams(layoutParams);
                    }
                });
            } else {
                viewPager.setVisibility(View.GONE);
            }
            // The adapter and indicator are attached even when there are no pages and the pager is
            // hidden.
            CustomPagerAdapter pagerAdapter = new CustomPagerAdapter(mActivity, this, pages, miniApp);
            viewPager.setAdapter(pagerAdapter);
            indicator.setUpWithViewPager(viewPager);
        } else {
            systemList = (RecyclerView) view.findViewById(R.id.rv_system);
            customList = (RecyclerView) view.findViewById(R.id.rv_custom);
            systemList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            // Field initializers have already run, so systemAdapter is null here and is always
            // built.
            if (systemAdapter == null) {
                // System menus are built with isCommon true and custom menus below with false;
                // both adapters get true as their last argument.
                systemAdapter = new CustomActionAdapter(context, this, buildItems(miniApp.systemMenus, true), miniApp, true);
            }
            systemList.setAdapter(systemAdapter);
            customList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            customAdapter = new CustomActionAdapter(context, this, buildItems(miniApp.customMenus, false), miniApp, true);
            customList.setAdapter(customAdapter);
        }

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private List<PickOptions> buildItems(ArrayList<Folder> original, boolean isCommon) {
        return PopupMenuBuilder.buildMenuItemsFor(mActivity, miniApp, isCommon, original);
    }

    private List<List<Folder>> buildPages(MiniAppInfo miniApp) {
        return PopupMenuBuilder.getMenuPages(miniApp);
    }

    public static MiniSelfPopup create(Context context, MiniAppInfo miniApp, boolean mainThread) {
        // Example: two system folders, three custom folders and action flags of 0 fail the test,
        // so the paged layout is used; all three conditions must hold for the double layout.
        if (CollectionUtils.isCollectionNotEmpty(miniApp.systemMenus) && CollectionUtils.isCollectionNotEmpty(miniApp.customMenus) && miniApp.actionConfig.getActionFlags() != 0) {
            // Writes pagedMenu onto the caller's MiniAppInfo, so the flag stays set on that object
            // after create returns.
            miniApp.pagedMenu = false;
            return new MiniSelfPopup(context, R.layout.miniapp_layout_mini_double_self_pop, miniApp, mainThread);
        } else {
            miniApp.pagedMenu = true;
            return new MiniSelfPopup(context, R.layout.miniapp_layout_mini_new_self_pop, miniApp, mainThread);
        }
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }
}
