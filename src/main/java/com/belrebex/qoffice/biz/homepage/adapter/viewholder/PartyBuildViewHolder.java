/*
 * Builds a two-part party-building card: a clickable background image with a 2-column grid of text
 * buttons on the left, and a 2-column grid of icon tiles on the right. The constructor fixes all
 * sizes and adapters once, while applyContentState only refills the leftItems and rightItems lists
 * the adapters read and notifies them. Right tiles are sized from the left block's height so two
 * rows of them line up with it, and each side shows at most four entries.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.adapter.BaseAdapter2;
import com.belrebex.base.adapter.ViewHolder;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.component.widget.recyclerview.GridSpaceItemDecoration;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.biz.homepage.model.PartyBuildFunctionVo;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: PartyBuildViewHolder
 */

public class PartyBuildViewHolder extends BaseViewHolder {
    /**
     * Backing lists handed to the adapters in the constructor; every bind clears and refills them
     * in place rather than replacing them.
     */
    private List<PartyBuildFunctionVo> leftItems;
    private List<PartyBuildFunctionVo> rightItems;
    protected Context context;
    private BaseAdapter2<PartyBuildFunctionVo> leftAdapter;
    private BaseAdapter2<PartyBuildFunctionVo> rightAdapter;

    private RecyclerView leftButtonList;
    private RecyclerView rightList;

    private RelativeLayout leftWrapper;
    private SimpleDraweeView backgroundImage;
    private int leftHeight;

    public PartyBuildViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;

        leftButtonList = itemView.findViewById(R.id.rv_left_btn);
        rightList = itemView.findViewById(R.id.rv_right);

        leftWrapper = itemView.findViewById(R.id.rl_left_wrapper);
        backgroundImage = itemView.findViewById(R.id.sdv_bg);

        leftItems = new ArrayList<>();
        rightItems = new ArrayList<>();

        leftButtonList.setLayoutManager(new GridLayoutManager(context, 2));
        rightList.setLayoutManager(new GridLayoutManager(context, 2));
        rightList.addItemDecoration(new GridSpaceItemDecoration(2, 2, false));

        leftHeight = DisplayUtils.dip2px(126.0F);

        // The cast requires leftWrapper's parent to be a LinearLayout; otherwise this throws
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) leftWrapper.getLayoutParams();
        params.height = leftHeight;
        leftWrapper.setLayoutParams(params);
        leftAdapter = new BaseAdapter2<PartyBuildFunctionVo>(context, leftItems, R.layout.party_build_btn_item) {
            @Override
            public void convert(ViewHolder holder, PartyBuildFunctionVo vo, int position) {
                holder.setText(R.id.tv_btn_name, vo.getAppName());
                holder.setOnClickListener(() -> {
                    CommonRedirectActivity.redirect(context, vo.getAction());
                });
            }
        };
        leftButtonList.setAdapter(leftAdapter);

        // Each right tile gets half of the left height plus 5 dp, so two rows roughly span the
        // left block. If dip2px gives 378 px for 126 dp and 15 px for 5 dp, each tile is (378 +
        // 15) / 2 = 196 px after integer division.
        int height = (leftHeight + DisplayUtils.dip2px(5.0F)) / 2;

        rightAdapter = new BaseAdapter2<PartyBuildFunctionVo>(context, rightItems, R.layout.party_build_item) {

            @Override
            public void convert(ViewHolder holder, PartyBuildFunctionVo vo, int position) {
                ViewGroup.LayoutParams params = holder.getRootView().getLayoutParams();

                params.height = height;
                holder.getRootView().setLayoutParams(params);

                holder.setText(R.id.tv_item_name, vo.getAppName());
                holder.setImageUri(R.id.sdv_party_item, vo.getIconUrl());
                holder.setOnClickListener(() -> CommonRedirectActivity.redirect(context, vo.getAction()));
            }
        };
        rightList.setAdapter(rightAdapter);


    }

    /**
     * Caps a list at four entries: six items give the first four, three give all three. The result
     * may be a subList view of the source, which callers copy at once with addAll.
     */
    private List<PartyBuildFunctionVo> takeFirstFour(List<PartyBuildFunctionVo> sourceList) {
        if (sourceList.size() > 4) {
            return sourceList.subList(0, 4);
        } else {
            return sourceList;
        }
    }

    @Override
    protected void applyContentState(boolean isRefresh) {
        // Cleared first so that a collapsed card leaves no entries from an earlier bind in the
        // lists.
        leftItems.clear();
        rightItems.clear();

        if (element == null || element.getConfigVo() == null) {
            collapse();
            return;
        }

        // The listener reads element at click time, so it follows the element of the latest bind.
        backgroundImage.setOnClickListener((view) -> {
            CommonRedirectActivity.redirect(context, element.getConfigVo().getLeftBg().getUrl());
        });
        DisplayUtils.loadImage(backgroundImage, element.getConfigVo().getLeftBg().getCover());

        if (CollectionUtils.isNotEmpty(element.getConfigVo().getLeftNavs())) {
            leftItems.addAll(takeFirstFour(element.getConfigVo().getLeftNavs()));
        }

        if (CollectionUtils.isNotEmpty(element.getConfigVo().getRightNavs())) {
            rightItems.addAll(takeFirstFour(element.getConfigVo().getRightNavs()));
        }

        if (leftAdapter != null) {
            leftAdapter.notifyDataSetChanged();
        }
        if (rightAdapter != null) {
            rightAdapter.notifyDataSetChanged();
        }

    }


}
