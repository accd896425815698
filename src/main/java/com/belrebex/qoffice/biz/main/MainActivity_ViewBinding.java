/*
 * Connects MainActivity's view fields to the views of its layout. The constructor looks up
 * fourteen views in the given source by id and writes them straight into the activity, and unbind
 * drops every one of those references again. Construction must happen once the layout is in
 * source, and unbind may run only once per binding.
 */
package com.belrebex.qoffice.biz.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.widget.BottomSheetView;
import com.belrebex.qoffice.widget.SMHomeTabView;

/**
 * Holds the activity only so unbind knows whose fields to clear; it is null once unbind has run.
 */
public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity activity;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.activity = target;
        // Each lookup checks both presence and type. If the id is missing from source or the view
        // is not of the requested class, the call fails with an exception whose message uses the
        // quoted description, such as field 'mDrawerLayout'. Fields are assigned directly, so none
        // of them can be private in MainActivity.
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mDrawerRecyclerView = Utils.findRequiredViewAsType(source, R.id.drawer_recyclerview, "field 'mDrawerRecyclerView'", RecyclerView.class);
        target.mLeftDrawer = Utils.findRequiredViewAsType(source, R.id.left_drawer, "field 'mLeftDrawer'", LinearLayout.class);
        target.mDrawerContainer = Utils.findRequiredViewAsType(source, R.id.drawer_container, "field 'mDrawerContainer'", FrameLayout.class);
        target.mDrawerTitle = Utils.findRequiredViewAsType(source, R.id.drawer_title, "field 'mDrawerTitle'", TextView.class);
        target.homeTabOne = Utils.findRequiredViewAsType(source, R.id.tab_one, "field 'homeTabOne'", SMHomeTabView.class);
        target.homeTabTwo = Utils.findRequiredViewAsType(source, R.id.tab_two, "field 'homeTabTwo'", SMHomeTabView.class);
        target.homeTabThree = Utils.findRequiredViewAsType(source, R.id.tab_three, "field 'homeTabThree'", SMHomeTabView.class);
        target.homeTabFour = Utils.findRequiredViewAsType(source, R.id.tab_four, "field 'homeTabFour'", SMHomeTabView.class);
        target.homeTabFive = Utils.findRequiredViewAsType(source, R.id.tab_five, "field 'homeTabFive'", SMHomeTabView.class);
        target.fragmentView = Utils.findRequiredViewAsType(source, R.id.home_fragment_view, "field 'fragmentView'", FrameLayout.class);
        target.bottomSheetView = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_view, "field 'bottomSheetView'", BottomSheetView.class);
        target.tvBottomTabEdit = Utils.findRequiredViewAsType(source, R.id.tv_tab_edit, "field 'tvBottomTabEdit'", TextView.class);
        target.bottomTabRec = Utils.findRequiredViewAsType(source, R.id.rec_tab_page, "field 'bottomTabRec'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.activity;
        // A second call finds the activity reference already null and throws instead of clearing
        // again.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;
        // Clearing each field lets the views be released even while the activity object is still
        // referenced elsewhere.
        target.mDrawerLayout = null;
        target.mDrawerRecyclerView = null;
        target.mLeftDrawer = null;
        target.mDrawerContainer = null;
        target.mDrawerTitle = null;
        target.homeTabOne = null;
        target.homeTabTwo = null;
        target.homeTabThree = null;
        target.homeTabFour = null;
        target.homeTabFive = null;
        target.fragmentView = null;
        target.bottomSheetView = null;
        target.tvBottomTabEdit = null;
        target.bottomTabRec = null;
    }
}
