/*
 * Base holder for one portal card on the home page. bindElement styles the title, the "more" link
 * and the card frame from the element's config. It then does one of three things: it renders
 * content already on the element, it shows cached content and asks the presenter for fresh
 * content, or it skips reloading when the same element and content are bound again. The presenter
 * answers through the PortalDataView callbacks, and onPortalContent accepts only the response to
 * pendingRequest, caches it and hands over to applyContentState. Subclasses switch between
 * content, the empty view and a one-pixel collapsed row with showContent, showEmptyOrContent,
 * collapse and restoreLayout.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bigman.wmzx.customcardview.library.CardView;
import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.minisinglesdk.utils.ObjectUtils;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.protocol.portal.AppRequest;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.homepage.data.PortalCache;
import com.belrebex.qoffice.biz.homepage.presenter.PortalDirectoryPresenter;
import com.belrebex.qoffice.biz.homepage.presenter.PortalDataView;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;
import com.belrebex.qoffice.biz.homepage.model.AppPortalVo;
import com.belrebex.qoffice.biz.homepage.model.PortalContentVo;

import sdk.core.base.analytics.AnalyticsManager;
import app.core.common.util.AppGlobals;

/**
 * 描述 portal 组件的抽象列表
 *
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements PortalDataView {

    //绑定的组件信息 存放绑定的配置信息
    protected AppPortalElementVo element;
    /**
     * 绑定的配置信息
     */
    protected AppPortalVo portal;

    /**
     * Content last applied for the bound element. It is serialized and compared with the incoming
     * element's raw content string to decide whether a rebind can skip reloading.
     */
    private PortalContentVo content;

    /**
     * Content request last sent for the bound element; responses to any other request are ignored.
     */
    private AppRequest pendingRequest;

    /**
     * Header views below are looked up once in the constructor and are null when the item layout
     * lacks that id, which is why most uses are null-checked.
     */
    protected TextView titleView;
    //查看更多
    protected TextView moreView;

    //空视图
    protected View emptyView;

    /**
     * This class only ever hides this view, once content arrives or a request fails.
     */
    private View loadingView;

    private View topDivider;
    /**
     * Content view last passed to showEmptyOrContent; showError leaves the screen alone while this
     * view is shown.
     */
    private View contentView;
    private View titleLayout;
    /**
     * Separator under the card: hidden in card style, shown in flat style, and otherwise toggled
     * by updateDivider.
     */
    private View divider;
    protected SimpleDraweeView titleIcon;
    protected CardView cardContainer;

    /**
     * Color of the item's background at construction if it is a ColorDrawable, else 0;
     * restoreLayout reapplies it after collapse painted the row white.
     */
    private int backgroundColor;

    /**
     * Loads portal content and reports back to this holder through the PortalDataView callbacks.
     */
    protected PortalDirectoryPresenter requester = new PortalDirectoryPresenter(this);

    public BaseViewHolder(View itemView) {
        super(itemView);
        titleLayout = itemView.findViewById(R.id.ll_title);
        titleView = itemView.findViewById(R.id.tv_title);
        moreView = itemView.findViewById(R.id.tv_more);
        emptyView = itemView.findViewById(R.id.portal_empty_view);
        loadingView = itemView.findViewById(R.id.loading);
        topDivider = itemView.findViewById(R.id.view_top_divider);
        divider = itemView.findViewById(R.id.view_divider);
        titleIcon = itemView.findViewById(R.id.sdv_title);
        cardContainer = itemView.findViewById(R.id.card_container);

        // Read before any bind, so it captures the layout's own background rather than the white
        // that collapse sets.
        readBackgroundColor(itemView);

    }

    /**
     * Content is fetched only when the element asks for it and its type is not 13, so type 13
     * elements go straight to applyContentState without loading.
     */
    private boolean isContentRequired(AppPortalElementVo element) {
        return element.needPortalContent()
                && element.getElementType() != 13;
    }

    /**
     * 绑定portal组件数据
     */
    public void bindElement(AppPortalElementVo element) {
        // A holder collapsed in an earlier bind has all children hidden; making them visible first
        // lets a recycled row show again.
        setChildrenVisible(false);
        if (titleView != null) {
            if (!TextUtils.isEmpty(element.getElementName())) {
                titleView.setText(element.getElementName());
            }
            if (element.getConfigVo() != null && !TextUtils
                    .isEmpty(element.getConfigVo().getTitleColor())) {
                try {
                    // Color.parseColor throws on an invalid color string; the exception is
                    // swallowed and the title keeps its current color.
                    titleView.setTextColor(Color.parseColor(element.getConfigVo().getTitleColor()));
                } catch (Exception e) {

                }
            }

        }
        if (moreView != null) {
            moreView.setVisibility(element.isShowMore() ? View.VISIBLE : View.GONE);
            if (element.getConfigVo() != null && !TextUtils
                    .isEmpty(element.getConfigVo().getMoreText())) {
                moreView.setText(element.getConfigVo().getMoreText());
            } else {
                moreView.setText(R.string.portal_more);
            }
            moreView.setTextColor(AppGlobals.getThemeColor(YbApplication.getInstance()));
        }

        if (titleLayout != null) {
            titleLayout.setVisibility(element.isShowTitle() ? View.VISIBLE : View.GONE);
        }

        if (topDivider != null) {
            // The top divider takes the title bar's place: it is visible exactly when the title is
            // hidden.
            topDivider.setVisibility(element.isShowTitle() ? View.GONE : View.VISIBLE);
        }
        if (titleIcon != null) {
            //处理标题
            if (element.getConfigVo() != null && !TextUtils
                    .isEmpty(element.getConfigVo().getTitleIcon())) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView
                        .getLayoutParams();
                // With an icon the title sits 10dp after it and the icon is loaded resized to
                // 30dp; without one the title gets a 15dp left margin of its own.
                layoutParams.leftMargin = DisplayUtils.dp2px(10);
                titleIcon.setVisibility(View.VISIBLE);
                DisplayUtils
                        .loadResizedImage(titleIcon, element.getConfigVo().getTitleIcon(), DisplayUtils.dp2px(30));

            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView
                        .getLayoutParams();
                layoutParams.leftMargin = DisplayUtils.dp2px(15);
                titleIcon.setVisibility(View.GONE);
            }
        }
        if (cardContainer != null) {
            if (element.showCardStyle()) {
                // Card style with shadow gets 5dp side margins and 5dp elevation; without shadow
                // it gets 10dp side and bottom margins and a near-zero elevation; both get a 10dp
                // corner radius and no divider.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) cardContainer
                        .getLayoutParams();
                if (element.showCardShadow()) {
                    layoutParams.bottomMargin = 0;
                    layoutParams.leftMargin = DisplayUtils.dp2px(5);
                    layoutParams.rightMargin = DisplayUtils.dp2px(5);
                    layoutParams.topMargin = 0;
                    cardContainer.setCardElevation(DisplayUtils.dp2px(5));
                    cardContainer.setMaxCardElevation(DisplayUtils.dp2px(5));
                } else {
                    layoutParams.bottomMargin = DisplayUtils.dp2px(10);
                    layoutParams.leftMargin = DisplayUtils.dp2px(10);
                    layoutParams.rightMargin = DisplayUtils.dp2px(10);
                    layoutParams.topMargin = 0;
                    cardContainer.setCardElevation(0.0000001f);
                    cardContainer.setMaxCardElevation(0.0000001f);

                }
                cardContainer.setRadius(DisplayUtils.dp2px(10));
                cardContainer.setContentPadding(0, 0, 0, 0);
                cardContainer.requestLayout();
                if (divider != null) {
                    divider.setVisibility(View.GONE);
                }
            } else {
                // Flat style: no margins, no corner radius and a near-zero elevation, with the
                // divider shown between rows.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) cardContainer
                        .getLayoutParams();
                layoutParams.bottomMargin = 0;
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                layoutParams.topMargin = 0;
                cardContainer.setCardElevation(0.0000001f);
                cardContainer.setMaxCardElevation(0.0000001f);
                cardContainer.setRadius(0);
                cardContainer.setContentPadding(0, 0, 0, 0);
                cardContainer.requestLayout();
                if (divider != null) {
                    divider.setVisibility(View.VISIBLE);
                }
            }

            // Background priority: a parseable bgColor first, then full transparency (color 0)
            // when backgroundTransparent is set, then white; an unparseable bgColor also falls
            // back to white.
            if (element.getConfigVo() != null && !TextUtils
                    .isEmpty(element.getConfigVo().getBgColor())) {
                try {
                    cardContainer
                            .setCardBackgroundColor(Color.parseColor(element.getConfigVo().getBgColor()));
                } catch (Exception e) {
                    cardContainer.setCardBackgroundColor(YbApplication.getInstance().getResources()
                            .getColor(R.color.c_white));
                }

            } else if (element.getConfigVo() != null && element.getConfigVo()
                    .getBackgroundTransparent()) {
                cardContainer.setCardBackgroundColor(0);
            } else {
                cardContainer.setCardBackgroundColor(YbApplication.getInstance().getResources()
                        .getColor(R.color.c_white));
            }

        }

        //组件类型不一样 或内容发生变化才需要重新设值
        if (isContentRequired(element) && this.element != null
                && ObjectUtils.areEqual(DisplayUtils.toJson(this.content), element.getContent())
                && ObjectUtils.areEqual(DisplayUtils.toJson(element), DisplayUtils.toJson(this.element))
                && this.content != null
                && element.getElementType() != 3
                && element.getElementType() != 5008
                && element.getElementType() != 5009) {
            // This shortcut is taken only when all of these hold: content is required, an element
            // was bound before with content, the new element serializes to the same JSON as the
            // old one, and the stored content serializes to the new element's raw content. Types
            // 3, 5008 and 5009 never take it.
            LogUtils.d("tag","setPortalComponent empty " + this + " "+this.element.getContent());
            //相同的组件内容 则直接return
            return;
        }
        // From here the element is treated as new. Stored content is replaced by whatever the
        // element carries, and pendingRequest is cleared so a late response for the previous
        // element is dropped.
        this.element = element;
        this.content = element.getContentVo();
        this.pendingRequest = null;
        LogUtils.d("tag","setPortalComponent mComponent " + this.element.getContent());
        // Type 77 renders directly without loading, even when content is required.
        if (element.getElementType() == 77) {
            applyContentState(false);
        } else if (isContentRequired(element) && element.getContentVo() == null) {
            // Cached content is shown at once as local while a fresh request still goes out; the
            // response later replaces it through onPortalContent.
            PortalContentVo contentVo = PortalCache.getInstance().getContentByKey(this.element.getCacheKey());
            if (contentVo != null) {
                LogUtils.d("tag","setPortalComponent local "+this + " " + contentVo.getItems());
                applyContent(contentVo,false);
            }
            // The request is stored before it is sent so onPortalContent can match the response to
            // it.
            pendingRequest = this.element.toAppRequest();
            requester.loadPortalContent(pendingRequest);
        } else {
            LogUtils.d("tag", "setPortalComponent false "+this);
            // Content already sits on the element, or none is needed, so it is rendered straight
            // away as non-local.
            applyContentState(false);
        }
    }

    /**
     * needReport is true only for network responses, which are stored in PortalCache under this
     * element; isLocal gets its inverse, so cached content is marked local. The content argument
     * is only cached and logged here, not passed to applyContentState.
     */
    private void applyContent(@NonNull PortalContentVo content,boolean needReport) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (needReport) {
            PortalCache.getInstance().putContent(this.element, content);
        }
        LogUtils.d("tag","setPortalComponent web " + this + " " + content.getItems());
        applyContentState(!needReport);

    }

    /**
     * 应用portal内容到视图
     */
    protected abstract void applyContentState(boolean isLocal);


    /**
     * True only when an element is bound and its own getContentVo is non-null.
     */
    public boolean hasContent() {
        return element != null && element.getContentVo() != null;
    }

    /**
     * Shrinks the row to a 1px white strip with every direct child hidden, so the card disappears
     * without being removed from the list; restoreLayout puts the height back to wrap_content.
     */
    protected void collapse() {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView
                .getLayoutParams();
        itemView.setBackgroundColor(Color.WHITE);
        layoutParams.height = 1;
        setChildrenVisible(true);
        itemView.setLayoutParams(layoutParams);
    }

    /**
     * 读取原始背景色
     */
    private void readBackgroundColor(View itemView) {
        // A null view leaves backgroundColor at 0, which restoreLayout treats as nothing to
        // restore.
        if (itemView == null) {
            return;
        }
        if (itemView.getBackground() instanceof ColorDrawable) {
            this.backgroundColor = ((ColorDrawable) itemView.getBackground()).getColor();
        }
    }

    /**
     * The flag means hide: true sets each direct child GONE and false sets each VISIBLE; nested
     * views keep their own state.
     */
    private void setChildrenVisible(boolean gone) {
        if (itemView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) itemView;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                viewGroup.getChildAt(i).setVisibility(gone ? View.GONE : View.VISIBLE);
            }
        }
    }


    /**
     * Replaces every occurrence of the words portalName, portalId, elementName and elementId with
     * the bound values. For example, "open_portalId_elementId" with portal id 12 and element id
     * "a7" becomes "open_12_a7". The event is sent only when a bound element has a non-empty id.
     */
    protected void sendTrackingDot(String dot) {
        // 统计点中如果有元素id和元素name 则替换成当前元素配置的
        if (portal != null) {
            if (!TextUtils.isEmpty(portal.getPortalName())) {
                dot = dot.replace("portalName", portal.getPortalName());
            }
            // The portal id is substituted even without a name; concatenating "" turns the id into
            // its string form.
            dot = dot.replace("portalId", portal.getPortalId() + "");
        }
        if (element != null) {
            if (!TextUtils.isEmpty(element.getElementName())) {
                dot = dot.replace("elementName", element.getElementName());
            }

            if (!TextUtils.isEmpty(element.getElementId())) {
                dot = dot.replace("elementId", element.getElementId());
                AnalyticsManager.getInstance().sendAnalyticsDot(dot);
            }
        }
    }

    protected void restoreLayout() {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView
                .getLayoutParams();
        // The saved background is reapplied only for rows without a card container and only if a
        // color was read. Returning the height to wrap_content lets a collapsed row measure its
        // content again.
        if (cardContainer == null && backgroundColor != 0) {
            itemView.setBackgroundColor(backgroundColor);
        }
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        itemView.setLayoutParams(layoutParams);
    }

    /**
     * In card style the divider stays hidden whatever show says. An element must be bound when
     * both divider and card container exist, since element is dereferenced here.
     */
    protected void updateDivider(boolean show) {
        if (divider != null) {
            if (cardContainer != null) {
                if (element.showCardStyle()) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            } else {
                divider.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Without an empty view the content is always shown and not remembered. Otherwise the view is
     * stored for showError and exactly one of the empty view and the content is visible.
     */
    protected void showEmptyOrContent(boolean empty, View contentView) {
        if (emptyView == null) {
            contentView.setVisibility(View.VISIBLE);
            return;
        }
        this.contentView = contentView;
        if (empty) {
            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示空视图或内容
     */
    protected void showContent(boolean empty, View contentView) {
        // Unlike showEmptyOrContent, empty content here collapses the whole row instead of showing
        // the empty view.
        if (empty) {
            collapse();
        } else {
            showEmptyOrContent(empty, contentView);
        }
    }

    //查看更多点击事件 返回true表示调用方需要自行处理跳转 false表示已按配置跳转
    protected boolean openMoreAction(Context context) {
        // With no element bound there is no config to follow.
        if (element == null) {
            return true;
        }

        if (element.getConfigVo() != null && element.getConfigVo().getMoreAction() != null && !TextUtils
                .isEmpty(element.getConfigVo().getMoreAction().getUrl())) {
            CommonRedirectActivity.redirect(context, element.getConfigVo().getMoreAction().getUrl());
            return false;
        }
        return true;
    }


    public void setPortal(AppPortalVo portal) {
        this.portal = portal;
    }

    /**
     * Returns the parsed value, or 0 for null or unparseable input; for example "3.5" gives 3.5f
     * and "n/a" gives 0.
     */
    protected float parseFloatSafe(String hotScore) {
        try {
            return Float.parseFloat(hotScore);
        } catch (Exception e) {
            return 0;
        }
    }


    /**
     * The loading callbacks are no-ops; the loading view is hidden only in applyContent and
     * showError.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String message) {
        // A failed load keeps content that is already on screen, such as cached content. Otherwise
        // it shows the empty view, or collapses the row if the layout has none.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (contentView != null && contentView.isShown()) {
            return;
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            collapse();
        }
    }

    @Override
    public void onPortalContent(AppRequest request, PortalContentVo response) {
        // Responses for any request other than the current pendingRequest are ignored, so a
        // recycled holder does not show another element's content.
        if (!ObjectUtils.areEqual(request, pendingRequest)) {
            return;
        }
        applyContent(response,true);
    }

    /**
     * The lifecycle hooks below do nothing here; subclasses override the ones they need.
     */
    public void onRecycle() {
    }

    public void onAppear(){
    }

    /**
     * Called when the card's embedded page is hidden (PortalMiniFragment.notifyPageHide).
     */
    public void onPageHidden() {
    }

    public void onVisibilityChanged(boolean isVisible){

    }

    public void onRefresh2() {
    }
}
