/*
 * Binds SelectOrgActivity's list field and routes clicks on the back and title views to its
 * onClick. The two views are kept in fields so unbind can remove their listeners along with the
 * field reference.
 */
package com.belrebex.qoffice.biz.main;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;

public class SelectOrgActivity_ViewBinding implements Unbinder {
    private SelectOrgActivity activity;
    private View backView;
    private View titleView;

    public SelectOrgActivity_ViewBinding(final SelectOrgActivity activity, View source) {
        this.activity = activity;
        activity.selectList = Utils.findRequiredViewAsType(source, R.id.select_list, "field 'selectList'", ListView.class);
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // handled, so a double tap does not call onClick twice.
        View v1 = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        backView =  v1;
        v1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        View v2 = Utils.findRequiredView(source, R.id.title, "method 'onClick'");
        titleView = v2;
        v2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SelectOrgActivity target = this.activity;
        // Throws on a second call, since the activity reference is already null by then.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;
        target.selectList = null;
        backView.setOnClickListener(null);
        backView = null;
        titleView.setOnClickListener(null);
        titleView = null;
    }
}
