/*
 * Connects EditCustomAppActivity to its layout: the constructor looks up the two grids by id into
 * the activity's fields and routes debounced clicks on right_tv to complete. unbind reverses this
 * by nulling the fields and removing the click listener. Because target is cleared first, a second
 * unbind throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.function;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.qoffice.widget.MaxHeightRecyclerView;

public class EditCustomAppActivity_ViewBinding implements Unbinder {
    private EditCustomAppActivity target;

    /**
     * Held only so unbind can detach the click listener.
     */
    private View completeView;

    public EditCustomAppActivity_ViewBinding(final EditCustomAppActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups fail if the view is missing or not of the given type.
        target.mRvCommonTools = Utils.findRequiredViewAsType(source, R.id.rv_common_tools, "field 'mRvCommonTools'", MaxHeightRecyclerView.class);
        target.mRvTools = Utils.findRequiredViewAsType(source, R.id.rv_tools, "field 'mRvTools'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.right_tv, "method 'complete'");
        completeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.complete(v);
            }
        });
    }

    @Override
    public void unbind() {
        EditCustomAppActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvCommonTools = null;
        target.mRvTools = null;

        completeView.setOnClickListener(null);
        completeView = null;
    }
}
