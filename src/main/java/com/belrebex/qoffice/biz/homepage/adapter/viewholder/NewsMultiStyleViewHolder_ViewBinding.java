/*
 * Binds the news list and title fields of a NewsMultiStyleViewHolder and routes taps on the "more"
 * view to onViewClicked through a debouncing listener. unbind nulls both fields, detaches that
 * listener and clears the stored view. It throws IllegalStateException if called again.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;

public class NewsMultiStyleViewHolder_ViewBinding implements Unbinder {
    private NewsMultiStyleViewHolder target;

    /**
     * Holds the tv_more view only so unbind can remove its click listener.
     */
    private View moreView;

    public NewsMultiStyleViewHolder_ViewBinding(final NewsMultiStyleViewHolder target, View source) {
        this.target = target;

        target.rvNews = Utils.findRequiredViewAsType(source, R.id.rv_news, "field 'rvNews'", AutoLoadRecyclerView.class);
        // titleView is a plain View field, so no type check or cast is applied.
        target.titleView = Utils.findRequiredView(source, R.id.ll_title, "field 'titleView'");
        View view;
        view = Utils.findRequiredView(source, R.id.tv_more, "method 'onViewClicked'");
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        NewsMultiStyleViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvNews = null;
        target.titleView = null;

        // Detaching the listener keeps later taps from reaching a holder whose fields have been
        // cleared.
        moreView.setOnClickListener(null);
        moreView = null;
    }
}
