/*
 * Connects EditCustomGroupActivity to its layout: the constructor looks up both lists, the tab
 * container and the TabLayout by id into the activity's fields, and it routes debounced clicks on
 * right_tv to complete. A lookup fails if its view is missing or has another type. unbind nulls
 * every bound field and removes the click listener. Because target is cleared first, a second call
 * throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.function;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.minisinglesdk.widget.designtablayout.TabLayout;
import com.belrebex.qoffice.widget.MaxHeightRecyclerView;

public class EditCustomGroupActivity_ViewBinding implements Unbinder {
    private EditCustomGroupActivity target;

    /**
     * Held only so unbind can detach the click listener.
     */
    private View completeView;

    public EditCustomGroupActivity_ViewBinding(final EditCustomGroupActivity target, View source) {
        this.target = target;

        View view;
        target.mRvCommonTools = Utils.findRequiredViewAsType(source, R.id.rv_common_tools, "field 'mRvCommonTools'", MaxHeightRecyclerView.class);
        target.mRvTools = Utils.findRequiredViewAsType(source, R.id.rv_tools, "field 'mRvTools'", RecyclerView.class);
        target.tabView = Utils.findRequiredView(source, R.id.tab_view, "field 'tabView'");
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        view = Utils.findRequiredView(source, R.id.right_tv, "method 'complete'");
        completeView = view;
        // Debounced so that quick repeat taps do not each call complete.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.complete(v);
            }
        });
    }

    @Override
    public void unbind() {
        EditCustomGroupActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvCommonTools = null;
        target.mRvTools = null;
        target.tabView = null;
        target.tabLayout = null;

        completeView.setOnClickListener(null);
        completeView = null;
    }
}
