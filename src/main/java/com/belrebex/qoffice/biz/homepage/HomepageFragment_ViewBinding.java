/*
 * Binds fragment_homepage's views to HomepageFragment's fields, routes clicks to onViewClicked,
 * and later undoes both. The constructor looks up each field by id with
 * Utils.findRequiredViewAsType, which throws when a view is missing or of another type. It then
 * attaches one shared debouncing listener to the click ids it finds and records those views.
 * unbind may run only once: it clears target, nulls every field and detaches the recorded
 * listeners, so the fragment keeps no references to the views.
 */
package com.belrebex.qoffice.biz.homepage;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.pullrv.PullRecycleView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.chinamobile.baas.zhengqibangong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The views of fragment_homepage bound to HomepageFragment's fields, and the clicks of
 * onViewClicked, as ButterKnife's generated binding would do.
 */
public class HomepageFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings were already cleared,
     * which makes a second unbind throw.
     */
    private HomepageFragment target;
    /**
     * Holds only the click views actually found, so unbind detaches exactly the listeners the
     * constructor set.
     */
    private final List<View> clickViews = new ArrayList<>();

    /**
     * source must be the root holding every id below, and target's fields must not be private,
     * since they are assigned from this class in the same package.
     */
    public HomepageFragment_ViewBinding(final HomepageFragment target, View source) {
        this.target = target;

        // Each message names its field, so a missing or wrongly typed view reports which field
        // failed; the class given must match the layout's view.
        target.mainTitle = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'mainTitle'", TextView.class);
        target.cockpitMainTitle = Utils.findRequiredViewAsType(source, R.id.cockpit_main_title, "field 'cockpitMainTitle'", TextView.class);
        target.portalDztTitle = Utils.findRequiredViewAsType(source, R.id.dzt_portal_title, "field 'portalDztTitle'", TextView.class);
        target.ivMenu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'ivMenu'", SimpleDraweeView.class);
        target.fiDown = Utils.findRequiredViewAsType(source, R.id.fi_down, "field 'fiDown'", FontIcon.class);
        target.portalRecyclerView = Utils.findRequiredViewAsType(source, R.id.prv_portal_module, "field 'portalRecyclerView'", PullRecycleView.class);
        target.mainFuncList = Utils.findRequiredViewAsType(source, R.id.main_func_list, "field 'mainFuncList'", RecyclerView.class);
        target.cockpitMainFuncList = Utils.findRequiredViewAsType(source, R.id.cockpit_main_func_list, "field 'cockpitMainFuncList'", RecyclerView.class);
        target.dztMainFuncList = Utils.findRequiredViewAsType(source, R.id.dzt_main_func_list, "field 'dztMainFuncList'", RecyclerView.class);
        // Typed only as View, so the layout may use any view class for these ids.
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", View.class);
        target.titleDztLayout = Utils.findRequiredViewAsType(source, R.id.dzt_title_layout, "field 'titleDztLayout'", View.class);
        target.cockpitTitleLayout = Utils.findRequiredViewAsType(source, R.id.cockpit_title_layout, "field 'cockpitTitleLayout'", LinearLayout.class);
        target.mainDztTitle = Utils.findRequiredViewAsType(source, R.id.dzt_main_title, "field 'mainDztTitle'", TextView.class);
        target.portalDztSwitch = Utils.findRequiredViewAsType(source, R.id.dzt_switch_portal, "field 'portalDztSwitch'", View.class);
        target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'mIvLoading'", ImageView.class);
        target.backSimple = Utils.findRequiredViewAsType(source, R.id.back_simple, "field 'backSimple'", SimpleDraweeView.class);
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", View.class);
        target.mRlContainer = Utils.findRequiredViewAsType(source, R.id.rl_loading_container, "field 'mRlContainer'", RelativeLayout.class);
        target.mRlBallRoot = Utils.findRequiredViewAsType(source, R.id.rl_ball_root, "field 'mRlBallRoot'", RelativeLayout.class);
        target.mRlBall = Utils.findRequiredViewAsType(source, R.id.rl_ball, "field 'mRlBall'", RelativeLayout.class);
        target.mSdvBall = Utils.findRequiredViewAsType(source, R.id.sdv_ball, "field 'mSdvBall'", SimpleDraweeView.class);
        target.topIvMenu = Utils.findRequiredViewAsType(source, R.id.top_iv_menu, "field 'topIvMenu'", SimpleDraweeView.class);
        target.topFiDown = Utils.findRequiredViewAsType(source, R.id.top_fi_down, "field 'topFiDown'", FontIcon.class);
        target.mBackColorRela = Utils.findRequiredViewAsType(source, R.id.back_color_rela, "field 'mBackColorRela'", RelativeLayout.class);
        target.tvWeather = Utils.findRequiredViewAsType(source, R.id.tv_weather, "field 'tvWeather'", TextView.class);
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", View.class);

        // The five click ids of onViewClicked: the four the switch tests, and 2131297342, whose
        // view is not in this layout (an optional binding, skipped when absent).
        View.OnClickListener onClick = new DebouncingOnClickListener() {
            // One listener instance serves every click id and passes the clicked view on, so
            // onViewClicked tells the ids apart by the view it gets.
            @Override
            public void doClick(View p0) {
                // DebouncingOnClickListener calls doClick only when no earlier click is still
                // pending reset on the main thread, so a fast double tap reaches onViewClicked
                // once.
                target.onViewClicked(p0);
            }
        };
        for (int id : new int[]{2131299762, 2131297342, 2131297343, 2131299952, 2131299950}) {
            // findViewById returns null for an absent id instead of throwing, unlike the required
            // field lookups above.
            View view = source.findViewById(id);
            if (view != null) {
                view.setOnClickListener(onClick);
                clickViews.add(view);
            }
        }
    }

    @Override
    public void unbind() {
        HomepageFragment target = this.target;
        // Checked before anything changes, so a repeated call fails without touching the
        // fragment's fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the same set of fields the constructor assigned; a field added there must be added
        // here too, or the fragment keeps that view after unbinding.
        target.mainTitle = null;
        target.cockpitMainTitle = null;
        target.portalDztTitle = null;
        target.ivMenu = null;
        target.fiDown = null;
        target.portalRecyclerView = null;
        target.mainFuncList = null;
        target.cockpitMainFuncList = null;
        target.dztMainFuncList = null;
        target.titleLayout = null;
        target.titleDztLayout = null;
        target.cockpitTitleLayout = null;
        target.mainDztTitle = null;
        target.portalDztSwitch = null;
        target.mIvLoading = null;
        target.backSimple = null;
        target.contentLayout = null;
        target.mRlContainer = null;
        target.mRlBallRoot = null;
        target.mRlBall = null;
        target.mSdvBall = null;
        target.topIvMenu = null;
        target.topFiDown = null;
        target.mBackColorRela = null;
        target.tvWeather = null;
        target.rlTop = null;

        // Only the recorded views are detached; clearing the list afterwards drops this binding's
        // own references to them.
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews.clear();
    }
}
