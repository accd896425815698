/*
 * Butter Knife binding for TabFragment. The constructor assigns prvTab from the inflated view and
 * throws if R.id.prv_tab is missing or is not a NestedRecycleView. unbind clears the field; a
 * second unbind throws because the first one nulls the fragment reference.
 */
package com.belrebex.qoffice.biz.homepage.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.component.widget.recyclerview.NestedRecycleView;

public class TabFragment_ViewBinding implements Unbinder {
    private TabFragment fragment;

    public TabFragment_ViewBinding(TabFragment fragment, View source) {
        this.fragment = fragment;

        fragment.prvTab = Utils.findRequiredViewAsType(source, R.id.prv_tab, "field 'prvTab'", NestedRecycleView.class);
    }

    @Override
    public void unbind() {
        TabFragment target = fragment;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        fragment = null;

        target.prvTab = null;
    }
}
