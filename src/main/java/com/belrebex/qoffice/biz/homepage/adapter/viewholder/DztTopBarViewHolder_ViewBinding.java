/*
 * Connects DztTopBarViewHolder's view fields and its click handler to the views of the layout, and
 * undoes that in unbind. The constructor first lets the FunctionViewHolder binding run. It then
 * looks up each id, fails if a required view is missing, assigns the fields, and gives six views a
 * debouncing listener that forwards to onViewClicked. Those six views are also kept in private
 * fields so unbind can remove their listeners. unbind works once, clears this class's fields and
 * listeners, and then calls the superclass unbind.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigman.wmzx.customcardview.library.CardView;
import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.widget.rollviewpager.RollPagerView;

public class DztTopBarViewHolder_ViewBinding extends FunctionViewHolder_ViewBinding {
    /**
     * Non-null from construction until unbind. Null means the bindings were already cleared.
     */
    private DztTopBarViewHolder target;

    /**
     * References kept only so unbind can detach the click listeners from these views.
     */
    private View viewSearchBar;
    private View viewFiVoice;
    private View viewVisionLayout;
    private View viewRedlightLayout;
    private View viewWarnLayout;
    private View viewDealLayout;

    public DztTopBarViewHolder_ViewBinding(final DztTopBarViewHolder target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the id is absent. The quoted text names the field in that
        // error message.
        target.rootLayout = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
        target.tvNumVision = Utils.findRequiredViewAsType(source, R.id.tv_num_vision, "field 'tvNumVision'", TextView.class);
        target.tvNumRedlight = Utils.findRequiredViewAsType(source, R.id.tv_num_redlight, "field 'tvNumRedlight'", TextView.class);
        target.tvNumWarn = Utils.findRequiredViewAsType(source, R.id.tv_num_warn, "field 'tvNumWarn'", TextView.class);
        target.tvNumDeal = Utils.findRequiredViewAsType(source, R.id.tv_num_deal, "field 'tvNumDeal'", TextView.class);
        // The search bar is both a field and a click target, so it is found once, cast to
        // LinearLayout, stored, and then given the listener.
        view = Utils.findRequiredView(source, R.id.search_bar, "field 'searchBar' and method 'onViewClicked'");
        target.searchBar = Utils.castView(view, R.id.search_bar, "field 'searchBar'", LinearLayout.class);
        viewSearchBar = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding the view to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.iocDataLayout = Utils.findRequiredViewAsType(source, R.id.ioc_data_layout, "field 'iocDataLayout'", LinearLayout.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", RollPagerView.class);
        target.sdvBg = Utils.findRequiredViewAsType(source, R.id.sdv_bg, "field 'sdvBg'", SimpleDraweeView.class);
        view = Utils.findRequiredView(source, R.id.fi_voice, "field 'fiVoice' and method 'onViewClicked'");
        target.fiVoice = view;
        viewFiVoice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // Must be a CardView, or the typed lookup throws.
        target.mCardView = Utils.findRequiredViewAsType(source, R.id.dzt_top_bar_card, "field 'mCardView'", CardView.class);

        // The four count blocks have no field. They are looked up only to attach the click
        // forwarding.
        view = Utils.findRequiredView(source, R.id.vision_layout, "method 'onViewClicked'");
        viewVisionLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.redlight_layout, "method 'onViewClicked'");
        viewRedlightLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.warn_layout, "method 'onViewClicked'");
        viewWarnLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.deal_layout, "method 'onViewClicked'");
        viewDealLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy, so the fields can still be cleared after this.target is set to null.
        DztTopBarViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rootLayout = null;
        target.tvNumVision = null;
        target.tvNumRedlight = null;
        target.tvNumWarn = null;
        target.tvNumDeal = null;
        target.searchBar = null;
        target.iocDataLayout = null;
        target.bannerView = null;
        target.sdvBg = null;
        target.fiVoice = null;
        target.mCardView = null;

        // Removing the listeners stops these views from keeping a reference to the holder.
        viewSearchBar.setOnClickListener(null);
        viewSearchBar = null;
        viewFiVoice.setOnClickListener(null);
        viewFiVoice = null;
        viewVisionLayout.setOnClickListener(null);
        viewVisionLayout = null;
        viewRedlightLayout.setOnClickListener(null);
        viewRedlightLayout = null;
        viewWarnLayout.setOnClickListener(null);
        viewWarnLayout = null;
        viewDealLayout.setOnClickListener(null);
        viewDealLayout = null;

        // The superclass bindings are cleared last, after this class's bindings.
        super.unbind();
    }
}
